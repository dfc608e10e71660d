/*
 * Fills each row of a list with one entry of a RewardListVo: the poster's avatar and nickname, the
 * text, a time label with remaining days, hours and minutes, an amount, the first photo, a
 * participant count, a comment count and up to six participant avatars. getView inflates
 * item_reward_list once per recycled row and caches its child views in a ViewHolder stored as the
 * row's tag. Later calls reuse those views and fill them from list by position. The instance
 * fields below hold only the item being bound and are overwritten on every getView call, so they
 * carry no state from one row to the next. setImageVisible must run before the member loop so a
 * recycled row never keeps avatars from its previous item.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.RewardListItemVo;
import com.dorlalor.vo.RewardListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;

public class XuanShangAdapter extends BaseAdapter {

	/**
	 * Backing data, read by position; null is allowed and makes getCount report an empty list.
	 */
	private RewardListVo list;
	private Context context;
    /**
     * Scratch fields reused by each getView call; their values only matter while one row is being
     * bound.
     */
    private RewardListItemVo rewardListItemVo;
    private String currentDate;//当前时间
    private String finishDate;//结束时间
    private String remainsDays;//剩余时间
    /**
     * Result of splitting the date difference on "a"; indexes 0, 1 and 2 are used as days, hours
     * and minutes in the labels below.
     */
    private String[] splits;
	public XuanShangAdapter(RewardListVo list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns null for every position; getView reads rows straight from list instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate and look up the children only for a new row; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reward_list, null);
			holder.mAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mShowOneImageView = (ImageView) convertView.findViewById(R.id.iv_one);
			holder.mRemainsNumberTextView = (TextView) convertView.findViewById(R.id.tv_cash_or_redpocket_number);
			holder.mPartCountTextView = (TextView) convertView.findViewById(R.id.tv_part_count);
			holder.mJoinNumberTextView = (TextView) convertView.findViewById(R.id.tv_join_number);
			
			holder.mCommentTextView = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.mCollectTextView = (TextView) convertView.findViewById(R.id.tv_collect_information);
			holder.mShareTextView = (TextView) convertView.findViewById(R.id.tv_share);
			holder.mDaShangTextView = (TextView) convertView.findViewById(R.id.tv_dashang);
			holder.mRedpocketNumber = (ImageView) convertView.findViewById(R.id.iv_cash_or_redpocket_number);
			holder.mImageViewOne = (ImageView) convertView.findViewById(R.id.imageView1);

			holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
			holder.mLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_one);
			holder.mLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_two);
			holder.mLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_three);
			holder.mLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_four);
			holder.mLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_five);
			holder.mLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_six);
			holder.mContentTextView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_xuanshang);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		rewardListItemVo = list.get(position);
		// This section is hidden on every row, whether it is new or recycled.
		holder.mRelativeLayout.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+list.get(position).getAvatar(), holder.mAvatarImageView);
		// position is final so the listener can capture it; a tap opens MineActivity with the
		// row's user id under the key "id".
		holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,MineActivity.class).putExtra("id", list.get(position).getUserid()));
			}
		});

		holder.mNameTextView.setText(rewardListItemVo.getNickname());
		holder.mContentTextView.setText(rewardListItemVo.getContent());
		// Both dates are formatted as "yyyy-MM-dd HH:mm", so the difference has minute precision
		// and seconds are dropped before it is computed.
		try {
			currentDate = TimeUtils.getSelectDay(0,"yyyy-MM-dd HH:mm");
			finishDate = TimeUtils.longToString(rewardListItemVo.getFinishtime(), "yyyy-MM-dd HH:mm");
			remainsDays = TimeUtils.dateDiff(currentDate, finishDate, "yyyy-MM-dd HH:mm");
			splits = new String[3];
			splits = remainsDays.split("a");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// The branch is chosen on the day count in splits[0]. Values 2 and 3 give "今天" with the
		// full remaining time. A value of 1 gives "1天前". A value of 0 with hours or minutes left
		// gives "2天前". Every other case, including 0 days, 0 hours and 0 minutes, is shown as
		// ended.
		if(Integer.parseInt(splits[0]) !=2 && Integer.parseInt(splits[0]) != 3){
			
			if(Integer.parseInt(splits[0]) == 1){
				// Example: splits "1","5","30" gives "1天前(剩余1天5小时30分)" in the not_join color.
				holder.mTimeTextView.setText("1天前(剩余"+Integer.parseInt(splits[0])+"天"+Integer.parseInt(splits[1])+"小时"+Integer.parseInt(splits[2])+"分)");
				holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
				holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				if(rewardListItemVo.getType() == 1){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);
				}else if(rewardListItemVo.getType() == 0){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);
				}
			}else if(Integer.parseInt(splits[0]) == 0 && Integer.parseInt(splits[1])>0){
				holder.mTimeTextView.setText("2天前(剩余"+Integer.parseInt(splits[1])+"小时"+Integer.parseInt(splits[2])+"分)");
				holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
				holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				if(rewardListItemVo.getType() == 1){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);
				}else if(rewardListItemVo.getType() == 0){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);
				}
			}else if(Integer.parseInt(splits[0]) == 0 && Integer.parseInt(splits[1]) == 0 && Integer.parseInt(splits[2])>0){
				holder.mTimeTextView.setText("2天前(剩余"+Integer.parseInt(splits[2])+"分)");
				holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
				holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
				if(rewardListItemVo.getType() == 1){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);
				}else if(rewardListItemVo.getType() == 0){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);
				}
			}else{
				holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_ndoing);
				holder.mTimeTextView.setText((3-Integer.parseInt(splits[0]))+"天前(已结束)");
				holder.mTimeTextView.setTextColor(Color.GRAY);
				holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));
				// Type 1 gets the cash icon and type 0 gets the red pocket icon, here in grey. Any
				// other type leaves whatever background the recycled view already had.
				if(rewardListItemVo.getType() == 1){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash_gray);
				}
				if(rewardListItemVo.getType() == 0){
					holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_gray);
				}
				holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));
			}
			
		}else{
			holder.mTimeTextView.setText("今天(剩余"+Integer.parseInt(splits[0])+"天"+Integer.parseInt(splits[1])+"小时"+Integer.parseInt(splits[2])+"分)");
			holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
			holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
			holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
			holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
			if(rewardListItemVo.getType() == 1){
				holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);
			}else if(rewardListItemVo.getType() == 0){
				holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);
			}
		}
		// Takes the digits after the "." in the amount's string form to decide whether the
		// fraction matters.
		String sMoney = (String.valueOf(rewardListItemVo.getMoney())).substring((String.valueOf(rewardListItemVo.getMoney())).indexOf(".")+1, (String.valueOf(rewardListItemVo.getMoney ())).length());
		// Example: 12.5 gives "5", so "12.5" is shown in full. 12.0 gives "0", so only the part
		// before the dot, "12", is shown.
		if(Integer.parseInt(sMoney) >0){
			holder.mRemainsNumberTextView.setText(""+rewardListItemVo.getMoney());
		}else {
			holder.mRemainsNumberTextView.setText(""+(String.valueOf(rewardListItemVo.getMoney())).substring(0, (String.valueOf(rewardListItemVo.getMoney ())).indexOf(".")));
		}
		// Only the first photo is loaded; the photo area is hidden when the list is empty.
		if (rewardListItemVo.getPhoto().size()>0) {
			holder.mLinearLayout.setVisibility(View.VISIBLE);
			new LoadImage(context).display(holder.mShowOneImageView, EnigmaHttp.basePicUrl+"/"+rewardListItemVo.getPhoto().get(0));
		} else {
			holder.mLinearLayout.setVisibility(View.GONE);
		}
		// The count comes from the size of the member list, not from the six avatar slots, so it
		// can exceed six.
		holder.mPartCountTextView.setText(rewardListItemVo.getMember().size()+"个人参与");
		// Shown as "(left/total份)" using the item's leftcount and total.
		holder.mJoinNumberTextView.setText("("+rewardListItemVo.getLeftcount()+"/"+rewardListItemVo.getTotal()+"份)");
		// The comment count is used only when the item's toString output contains "commentcount";
		// otherwise the label shows "0".
		if(rewardListItemVo.toString().contains("commentcount")){
			holder.mCommentTextView.setText(""+rewardListItemVo.getCommentcount());
		}else{
			holder.mCommentTextView.setText("0");
		}
		// Hides all six avatar slots first so that a recycled row showing more members than the
		// current item drops the extra ones.
		setImageVisible(holder);
		// Member i goes into slot i for i from 0 to 5; members beyond the sixth match no branch
		// and are not shown.
		for (int i = 0; i < list.get(position).getMember().size(); i++) {
			if (i == 0) {
				holder.mLittileOneImageView.setVisibility(View.VISIBLE);
				new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileOneImageView, list.get(position).getMember().get(i));
			}
			if (i == 1) {
				holder.mLittileTwoImageView.setVisibility(View.VISIBLE);
				new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileTwoImageView, list.get(position).getMember().get(i));
			}
			if (i == 2) {
				holder.mLittileThreeImageView.setVisibility(View.VISIBLE);
				new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileThreeImageView, list.get(position).getMember().get(i));
			}
			if (i == 3) {
				holder.mLittileFourImageView.setVisibility(View.VISIBLE);
				new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileFourImageView, list.get(position).getMember().get(i));
			}
			if (i == 4) {
				holder.mLittileFiveImageView.setVisibility(View.VISIBLE);
				new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileFiveImageView, list.get(position).getMember().get(i));
			}
			if (i == 5) {
				holder.mLittileSixImageView.setVisibility(View.VISIBLE);
				new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileSixImageView, list.get(position).getMember().get(i));
			}
		}
		return convertView;
	}
	/**
	 * Holds the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		ImageView mAvatarImageView, mShowOneImageView, mRedpocketNumber,mImageViewOne;
		TextView mNameTextView, mTimeTextView, mPartCountTextView;
		TextView mCommentTextView, mCollectTextView, mShareTextView, mDaShangTextView,mRemainsNumberTextView,mJoinNumberTextView;

		LinearLayout mAddPhotoLinearLayout,mLinearLayout;
		TextView mContentTextView;
		RelativeLayout mRelativeLayout;
		ImageView mLittileOneImageView, mLittileTwoImageView, mLittileThreeImageView, mLittileFourImageView,
				mLittileFiveImageView,mLittileSixImageView, mLittileSevenImageView, mLittileEightImageView, mLittileNineImageView;

	}
	/**
	 * Sets the six participant avatar slots to INVISIBLE rather than GONE, so the row keeps its
	 * layout space while the loop in getView reveals only the slots it fills.
	 */
	private void setImageVisible(ViewHolder holder) {
		holder.mLittileOneImageView.setVisibility(View.INVISIBLE);
		holder.mLittileTwoImageView.setVisibility(View.INVISIBLE);
		holder.mLittileThreeImageView.setVisibility(View.INVISIBLE);
		holder.mLittileFourImageView.setVisibility(View.INVISIBLE);
		holder.mLittileFiveImageView.setVisibility(View.INVISIBLE);
		holder.mLittileSixImageView.setVisibility(View.INVISIBLE);
	}
}
