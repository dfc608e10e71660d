/*
 * Builds the rows of a reward list from a RewardListVo, one item per row: the poster's avatar,
 * name and content, a time label and colour scheme chosen from the time left, the amount, the
 * first photo, up to six participant avatars, the comment count and whether the item is collected.
 * Rows are recycled through a ViewHolder kept in each view's tag, so getView sets every
 * look-dependent property again on each call. Taps on comment, collect, share and the reward
 * button go to the OnClickListener given through setOnClickListener, with the row position and
 * item id. A tap on the avatar opens either the login screen or the poster's profile, depending on
 * the application's login state. The time-related fields are shared by all rows and click handlers
 * and are overwritten on every use.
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
import android.widget.TextView;

import com.dorlalor.application.DaShangApplication;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.RewardListItemVo;
import com.dorlalor.vo.RewardListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;

public class HomeRewardAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the application object taken from the context, which holds
	 * the login state checked on avatar taps.
	 */
	DaShangApplication application =new DaShangApplication();
	private Context context;
	private RewardListVo list;
	/**
	 * Holds the item for the row currently being bound. Click handlers read list.get(position)
	 * instead, because this field already points at another row by the time a tap happens.
	 */
	private RewardListItemVo rewardListItemVo;
	private String currentDate;
	private List<String> collectionList;
	//剩余天数
	private String remainsDays;
	/**
	 * Working values for the remaining-time calculation. getView and the reward button handler
	 * both write these fields, so each reads them right after writing them.
	 */
	private String finishDate;
	private String[] splits;
	
	/**
	 * collectionList holds the ids of collected items, and getView calls contains on it for every
	 * row, so it is expected to be non-null.
	 */
	public HomeRewardAdapter(RewardListVo  list,List<String> collectionList,Context context) {
		application = (DaShangApplication) context.getApplicationContext();
		this.list=list;//获取整个集合
		this.collectionList = collectionList;
		this.context=context;
	}
	//处理点击事件逻辑的接口
		public interface OnClickListener{
			/**
			 * Each callback receives the row position and the item id, both read from the list
			 * when the tap happens.
			 */
			public  void onComment(int position,String id);//评论
			public  void onCollect(int position,String id);//收藏
			public  void onShare(int position,String id);//分享
			/**
			 * The adapter works out isOver and isOwn when the tap happens; bimage is passed
			 * through unchanged from the item.
			 */
			public void onJoin(int position,String id,String nickName,boolean isOver,boolean isOwn,int bimage);//参与打赏  
		}
		
		private OnClickListener onClickListener;

		public OnClickListener getOnClickListener() {//获取接口onClick..
			return onClickListener;
		}

		public void setOnClickListener(OnClickListener onClickListener) {//设置接口onClick
			this.onClickListener = onClickListener;
		}
		
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of calling
		// getView.
		return list == null ? 0 : list.size();
	}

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
		ViewHolder holder;
		// The views are looked up only when a new row is inflated; a recycled row reuses the
		// holder stored in its tag.
		if(convertView==null){
			holder=new ViewHolder();
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_reward_list, null);
			holder.mAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_avatar);//用户头像
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name);//用户昵称
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);//动态发布时间
			holder.mShowOneImageView = (ImageView) convertView.findViewById(R.id.iv_one);//贴子上的第一张图片
			holder.mRemainsNumberTextView = (TextView) convertView.findViewById(R.id.tv_cash_or_redpocket_number);//打赏金额数字
			holder.mPartCountTextView = (TextView) convertView.findViewById(R.id.tv_part_count);//参与人数
			holder.mJoinNumberTextView = (TextView) convertView.findViewById(R.id.tv_join_number);//打赏进度
			holder.mCommentTextView = (TextView) convertView.findViewById(R.id.tv_comment);//评论
			holder.mCollectTextView = (TextView) convertView.findViewById(R.id.tv_collect_information);//收藏
			holder.mShareTextView = (TextView) convertView.findViewById(R.id.tv_share);//分享
			holder.mDaShangTextView = (TextView) convertView.findViewById(R.id.tv_dashang);//打赏
			holder.mRedpocketNumber = (ImageView) convertView.findViewById(R.id.iv_cash_or_redpocket_number);//金额之前的图片
			holder.mImageViewOne = (ImageView) convertView.findViewById(R.id.imageView1);//时间之前的图片
			holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);//发布者图片
			holder.mLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_one);//参与者头像一
			holder.mLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_two);//参与者头像二
			holder.mLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_three);//参与者头像三
			holder.mLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_four);//参与者头像四
			holder.mLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_five);//参与者头像五
			holder.mLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_six);//参与者头像六
			holder.mContentTextView = (TextView) convertView.findViewById(R.id.tv_content);//打赏内容
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		rewardListItemVo = list.get(position);//根据位置获取对应的打赏项
		//用户头像
		ImageLoader.getInstance().displayImage((EnigmaHttp.basePicUrl+"/"+ list.get(position).getAvatar()), holder.mAvatarImageView, CommonUtil.getSimpleOptions(R.drawable.picture_loading));
				// The avatar URL is the base picture URL, a slash and the item's avatar path. On a
				// tap the login state is checked at that moment: if logged out, a toast is shown
				// and LoginActivity opens; otherwise MineActivity opens with the poster's user id
				// under the "id" extra.
				holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
	  		   @Override
	  		   public void onClick(View v) {
	  			if(!application.isLogin()){
		  			   new GetToast(context).showToast("请先登录");
	    			   context.startActivity(new Intent(context,LoginActivity.class));
	  			   }else{
	  				 context.startActivity(new Intent(context,MineActivity.class).putExtra("id", list.get(position).getUserid()));
	  			   }
	  		   }
		});
		
				holder.mNameTextView.setText(rewardListItemVo.getNickname());//打赏发布人用户名
				holder.mContentTextView.setText(rewardListItemVo.getContent());//打赏内容
				try {
					// dateDiff returns the time from now to the finish time as days, hours and
					// minutes joined by "a". For example "1a5a30" splits into ["1","5","30"], and
					// splits[0..2] hold those three counts.
					currentDate = TimeUtils.getSelectDay(0,"yyyy-MM-dd HH:mm");
					//打赏截止时间
					finishDate = TimeUtils.longToString(rewardListItemVo.getFinishtime(),"yyyy-MM-dd HH:mm");
					TimeUtils.longToString((rewardListItemVo.getCreatetime()+3*(24*60*60*1000)),"yyyy-MM-dd HH:mm");
					remainsDays  = TimeUtils.dateDiff(currentDate,finishDate,"yyyy-MM-dd HH:mm");//返回剩余的天a小时a分
					splits = new String[3];
				    splits = remainsDays.split("a");
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				// Chooses the row state from the days left. 2 or 3 days reads "today", 1 day reads
				// "1 day ago", and 0 days with hours or minutes left reads "2 days ago". For
				// example, 1 day, 5 hours and 30 minutes shows "1天前(剩余1天5小时30分)". Each branch sets
				// the text, colours and icons in full so that a recycled row does not keep the
				// previous row's state.
				if(Integer.parseInt(splits[0]) ==2|| Integer.parseInt(splits[0])==3){//今天
					holder.mTimeTextView.setText("今天("+"剩余"+Integer.parseInt(splits[0])+"天"+Integer.parseInt(splits[1])+"小时"+Integer.parseInt(splits[2])+"分)");
					holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
					holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);//进行动的
					holder.mDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);//未结束的橙色背景
					holder.mDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白
					holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//橙
					holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//橙
					// Type 1 shows the cash icon before the amount, and type 0 shows the
					// red-pocket icon.
					if(rewardListItemVo.getType()==1){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);//金额之前的图片
					}else if(rewardListItemVo.getType()==0){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);//金额之前的图片
					}
					
					//一天前的
				}else if(Integer.parseInt(splits[0]) == 1){
					holder.mTimeTextView.setText("1天前"+"(剩余"+Integer.parseInt(splits[0])+"天"+Integer.parseInt(splits[1])+"小时"+Integer.parseInt(splits[2])+"分)");
					holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
					holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);//进行动的
					holder.mDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);//未结束的橙色背景
					holder.mDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白
					holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//橙
					holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//打赏进度
					if(rewardListItemVo.getType()==1){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);//金额之前的图
					}else if(rewardListItemVo.getType()==0){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);//金额之前的图
					}
					
					//两天前的（天为0，小时不为0）
				}else if(Integer.parseInt(splits[0]) == 0 && Integer.parseInt(splits[1])>0){
					holder.mTimeTextView.setText("2天前"+"(剩余"+Integer.parseInt(splits[1])+"小时"+Integer.parseInt(splits[2])+"分"+")");
					holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
					holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);//进行动的
					holder.mDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);//未结束的橙色背景
					holder.mDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白
					holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//橙
					holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//打赏进度
					if(rewardListItemVo.getType()==1){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);//金额之前的图
					}else if(rewardListItemVo.getType()==0){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);//金额之前的图
					}
					
					//两天前的（分钟不为0，小时为0，天为0）
				}else if(Integer.parseInt(splits[0]) == 0 && Integer.parseInt(splits[1])==0 && Integer.parseInt(splits[2])>0){
					holder.mTimeTextView.setText("2天前"+"(剩余"+Integer.parseInt(splits[2])+"分"+")");
					holder.mTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
					holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);//进行动的
					holder.mDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);//未结束的橙色背景
					holder.mDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白
					holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//橙
					holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));//打赏进度
					if(rewardListItemVo.getType()==1){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash);//金额之前的图
					}else if(rewardListItemVo.getType()==0){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_pocket);//金额之前的图
					}
					
				}else{
					//已结束的
					holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_ndoing);//时间之前的动的图
					// Any other split, including all zeros, counts as ended. The label is 3 minus
					// the days value: "0a0a0" gives "3天前(已结束)", and a days value of -2 would give
					// "5天前(已结束)".
					holder.mTimeTextView.setText((3-Integer.parseInt(splits[0]))+"天前(已结束)");
					holder.mTimeTextView.setTextColor(Color.GRAY);
					holder.mDaShangTextView.setBackgroundResource(R.drawable.button_bg_gray);//已结束的灰色背景
					holder.mDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白色未点击
					holder.mRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));//已结束的灰色
					if(rewardListItemVo.getType()==1){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.cash_gray);//金额之前的图
					}
					if(rewardListItemVo.getType()==0){
						holder.mRedpocketNumber.setBackgroundResource(R.drawable.red_gray);//金额之前的图
					}						
					holder.mJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));//打赏进度
				}
				
				// Takes the digits after the dot in the amount's string form. For 12.5 this is
				// "5", so the full "12.5" is shown. For 12.0 it is "0", so only the integer part
				// "12" is shown.
				String sMoney = String.valueOf(rewardListItemVo.getMoney()).substring(String.valueOf(rewardListItemVo.getMoney()).indexOf(".")+1, String.valueOf(rewardListItemVo.getMoney()).length());//截取字符串，返回小数点以后的子串
				if(Integer.parseInt(sMoney)>0){
					holder.mRemainsNumberTextView.setText(rewardListItemVo.getMoney()+"");//打赏总金额
				}else{
					holder.mRemainsNumberTextView.setText(String.valueOf(rewardListItemVo.getMoney()).substring(0, String.valueOf(rewardListItemVo.getMoney()).indexOf(".")));//打赏总金额
				}
				// The photo strip appears only when the item has at least one photo, and only the
				// first photo is loaded into it.
				if(rewardListItemVo.getPhoto().size()>0){
					holder.mLinearLayout.setVisibility(View.VISIBLE);//贴子上的图片
					ImageLoader.getInstance().displayImage((EnigmaHttp.basePicUrl+"/"+ rewardListItemVo.getPhoto().get(0)),holder.mShowOneImageView);
				}
				else{
					holder.mLinearLayout.setVisibility(View.GONE);//贴子上的图片
				}
				// The participant count is the size of the member list, while the progress text
				// shows leftcount over total in 份.
				holder.mPartCountTextView.setText(rewardListItemVo.getMember().size()+"个人参与");//参与人数
		    holder.mJoinNumberTextView.setText("("+rewardListItemVo.getLeftcount()+"/"+rewardListItemVo.getTotal()+"份"+")");//打赏进度
				// The comment count is read only when the item's string form contains
				// "commentcount"; otherwise the row shows 0.
				if(rewardListItemVo.toString().contains("commentcount")){
					//评论数
					holder.mCommentTextView.setText(rewardListItemVo.getCommentcount()+"");
				}else{
					holder.mCommentTextView.setText("0");
				}
				//判断是否已收藏
				if(collectionList.contains(list.get(position).getId())){
					holder.mCollectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_collection, 0, 0, 0);
				}else{
					holder.mCollectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.showskill_zan2x_86, 0, 0, 0);
				}
				// Hides all six participant slots first, so a recycled row does not keep avatars
				// from its previous item. The loop then shows only as many slots as there are
				// members.
				setImageVisible(holder);
					//参与者头像加载
						for (int i = 0; i < list.get(position).getMember().size(); i++) {
                // Members are mapped to slots by index 0 to 5. With eight members the loop runs
                // eight times, but indexes 6 and 7 match no slot and are not displayed.
                if (i == 0) {
                    holder.mLittileOneImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileOneImageView, list.get(position).getMember().get(i));
                }
				if (i == 1) {
					holder.mLittileTwoImageView.setVisibility(View.VISIBLE);
					new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileTwoImageView, list.get(position).getMember().get(i));
				}
				if (i == 2) {
					holder.mLittileThreeImageView.setVisibility(View.VISIBLE);
					new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileThreeImageView, list.get(position).getMember().get(i));
				}
				if (i == 3) {
					holder.mLittileFourImageView.setVisibility(View.VISIBLE);
					new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileFourImageView, list.get(position).getMember().get(i));
				}
				if (i == 4) {
					holder.mLittileFiveImageView.setVisibility(View.VISIBLE);
					new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileFiveImageView, list.get(position).getMember().get(i));
				}
				if (i == 5) {
					holder.mLittileSixImageView.setVisibility(View.VISIBLE);
					new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileSixImageView, list.get(position).getMember().get(i));
				}					
			}
		  
			
			
			//评论点击事件
			holder.mCommentTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps do nothing until a listener has been set. The id is read from the list
					// when the tap happens, not when the row was bound.
					if (onClickListener != null) {
					String id = list.get(position).getId();
					onClickListener.onComment(position,id);//点击评论
					}
				}
			});
			//收藏点击事件
			holder.mCollectTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
					String id = list.get(position).getId();
					onClickListener.onCollect(position,id);//点击收藏
					}
				}
			});
			//分享点击事件额
			holder.mShareTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
					String id = list.get(position).getId();
					onClickListener.onShare(position,id);//点击分享
					}
				}
			});			
			//参与打赏按钮点击事件
			holder.mDaShangTextView.setOnClickListener(new View.OnClickListener() {
				private boolean isOwn;
				private boolean isOver;

				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
					String id = list.get(position).getId();
					String nickName = list.get(position).getNickname();
					String userid = list.get(position).getUserid();

					int bimage=list.get(position).getBimage();
					//判断打赏是否是自己发的
					if (ArtSharedPreferences.readUserId().equals(userid)) {
						isOwn = true;//打赏是否是自己发的
					} else {
						isOwn = false;
					}
					
					try {
						// The remaining time is recomputed when the tap happens, so a row drawn
						// before the deadline still reports the correct state when tapped after
						// it.
						currentDate = TimeUtils.getSelectDay(0,"yyyy-MM-dd HH:mm");
						//打赏截止时间
						finishDate = TimeUtils.longToString(list.get(position).getFinishtime(),"yyyy-MM-dd HH:mm");
						TimeUtils.longToString((list.get(position).getCreatetime()+3*(24*60*60*1000)),"yyyy-MM-dd HH:mm");
						remainsDays  = TimeUtils.dateDiff(currentDate,finishDate,"yyyy-MM-dd HH:mm");//返回剩余的天a小时a分
						String[] splitss = remainsDays.split("a");
						//判断打赏是否结束
					    if (Integer.parseInt(splitss[0])<=0 && Integer.parseInt(splitss[1])<=0 && Integer.parseInt(splitss[2])<=0) {
							isOver=true;
						}else {
							isOver=false;
						}
						// onJoin is called only after the date parsing succeeds; if a
						// ParseException is thrown, the stack trace is printed and the listener is
						// not called.
						onClickListener.onJoin(position,id,nickName,isOver,isOwn,bimage);//点击参与打赏 
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
				}
			});
			
	return convertView;
}
	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder{
		
		ImageView mAvatarImageView,mShowOneImageView,mRedpocketNumber,mImageViewOne,mLittileOneImageView,mLittileTwoImageView,mLittileThreeImageView,
		mLittileFourImageView,mLittileFiveImageView,mLittileSixImageView,mLittileSevenImageView,mLittileEightImageView,mLittileNineImageView;
		TextView mNameTextView,mTimeTextView,mRemainsNumberTextView,mPartCountTextView,mJoinNumberTextView,mCommentTextView,mCollectTextView,mContentTextView,
		mShareTextView,mDaShangTextView;
		LinearLayout mLinearLayout;
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the avatar row keeps its layout width whatever the
	 * number of members.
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
