/*
 * Binds each entry of a ShowAbilityListVo to a row inflated from item_show_ability_list, and
 * recycles rows through a ViewHolder kept as the view's tag. getView fills in the avatar, name,
 * content and time, up to three photos with a total-count label, and a play marker when the item
 * has a video. It also picks the collected icon by checking membership in collectionList, and
 * shows up to nine member thumbnails. A tap on the avatar opens the login or profile screen,
 * depending on the application's login state. Every other tap is forwarded to the OnClickListener
 * set through setOnClickListener, together with the row position and the item id.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dorlalor.view.FenXiangPopupWindow;
import com.dorlalor.vo.ShowAbilityListItemVo;
import com.dorlalor.vo.ShowAbilityListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeShowAbilityAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows, show toasts and start activities, and handed to the image loaders.
	 */
	Context context;
	/**
	 * Read again on every getView, so changes to it appear after the adapter rebinds; when it is
	 * null, getCount reports zero rows.
	 */
	private ShowAbilityListVo list;
	/**
	 * Overwritten by each getView call, so it only describes the row being bound; the click
	 * handlers look their item up again by position.
	 */
	private ShowAbilityListItemVo showAbilityListItemVo;
	/**
	 * Ids of collected items; a row whose id is in this list gets the has_collection icon.
	 */
	private List<String> collectionList;
	FenXiangPopupWindow fenxiang;
	/**
	 * The constructor replaces this with the running application object, which the avatar tap asks
	 * for the login state.
	 */
	DaShangApplication application = new DaShangApplication();
	/**
	 * May be null, in which case the comment, collect, share and DaShang taps are ignored.
	 */
	private OnClickListener onClickListener;

	/**
	 * The context's application context must be a DaShangApplication, or the cast below throws
	 * ClassCastException.
	 */
	public HomeShowAbilityAdapter(ShowAbilityListVo list,List<String> collectionList, Context context) {
		super();
		application = (DaShangApplication) context.getApplicationContext();
		this.list = list;
		this.collectionList = collectionList;
		this.context = context;
	}
	
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Callbacks receive the row position and item id; onComment also gets the index the adapter
	 * passes, and onDaShang gets whether the poster is the current user.
	 */
	public interface OnClickListener {
		void onCollect(int position,String id);
		void onShare(int position,String id);
		void onComment(int position,String id,int index);
		void onDaShang(int position,String id,String nickName,boolean isOwm);
		void onIn(String id);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * Builds or reuses the row view, binds every field from list.get(position), then reattaches
	 * all click handlers so they capture this position rather than the one the recycled view last
	 * showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_show_ability_list, null);
			holder.mShowCommentRl = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.mAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);

			holder.mShowThreePhotoFrameLayout = (FrameLayout) convertView
					.findViewById(R.id.fl_three);
			holder.mShowOneImageView = (ImageView) convertView
					.findViewById(R.id.iv_one);
			holder.mShowTwoImageView = (ImageView) convertView
					.findViewById(R.id.iv_two);
			holder.mShowThreeImageView = (ImageView) convertView
					.findViewById(R.id.iv_three);
			holder.mCommentImageView = (ImageView) convertView
					.findViewById(R.id.iv_comment);

			holder.mShowThreePhotoCountTextView = (TextView) convertView
					.findViewById(R.id.tv_photo_count);
			holder.mContentTextView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mPartCountTextView = (TextView) convertView
					.findViewById(R.id.tv_part_count);
			holder.mCommentTextView = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.mCollectTextView = (TextView) convertView
					.findViewById(R.id.tv_collect_information);
			holder.mShareTextView = (TextView) convertView
					.findViewById(R.id.tv_share);
			holder.mDaShangTextView = (TextView) convertView
					.findViewById(R.id.tv_dashang);
			holder.mLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_one);
			holder.mLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_two);
			holder.mLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_three);
			holder.mLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_four);
			holder.mLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_five);
			holder.mLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_six);
			holder.mLittileSevenImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_seven);
			holder.mLittileEightImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_eight);
			holder.mLittileNineImageView = (ImageView) convertView.findViewById(R.id.iv_join_photo_nine);

			holder.mPlayNormalImageView = (ImageView) convertView
					.findViewById(R.id.iv_play_normal);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		showAbilityListItemVo = list.get(position);
		
		// The URL is basePicUrl, a slash, then the avatar path, so an avatar of "a.jpg" loads
		// basePicUrl/a.jpg, with picture_loading shown while it loads.
		ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+ "/" +list.get(position).getAvatar(), holder.mAvatarImageView,
				CommonUtil.getSimpleOptions(R.drawable.picture_loading));
		holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The login state is checked when the tap happens, not when the row is bound.
				if(!application.isLogin()){
					new GetToast(context).showToast("请先登录");
					context.startActivity(new Intent(context,LoginActivity.class));
				}else {
					// The poster's user id goes to MineActivity under the extra key "id".
					context.startActivity(new Intent(context,MineActivity.class).putExtra("id", list.get(position).getUserid()));
				}
			}
		});

		holder.mNameTextView.setText(showAbilityListItemVo.getNickname());
		holder.mContentTextView.setText(showAbilityListItemVo.getContent());
		holder.mTimeTextView.setText(TimeUtils.ToTimeString(showAbilityListItemVo.getTime()));
		
		// A null or empty video string hides the play marker; any other value shows it.
		if(showAbilityListItemVo.getVideo() == null || showAbilityListItemVo.getVideo().equals("")){
			holder.mPlayNormalImageView.setVisibility(View.GONE);
		}else {
			holder.mPlayNormalImageView.setVisibility(View.VISIBLE);
		}

		// With no photo, the first slot becomes INVISIBLE too. With at most one photo, the second
		// slot becomes INVISIBLE so it keeps its space, and the three-photo frame is removed. With
		// two photos, the frame becomes INVISIBLE. With three or more, everything is shown.
		holder.mShowOneImageView.setVisibility(showAbilityListItemVo.getPhoto().size()==0 ? View.INVISIBLE : View.VISIBLE);
		if (showAbilityListItemVo.getPhoto().size()<=1) {
			holder.mShowTwoImageView.setVisibility(View.INVISIBLE);
			holder.mShowThreePhotoFrameLayout
					.setVisibility(View.GONE);
		}
		
		if (showAbilityListItemVo.getPhoto().size()==2) {
			holder.mShowTwoImageView.setVisibility(View.VISIBLE);
			holder.mShowThreePhotoFrameLayout
					.setVisibility(View.INVISIBLE);
		}
		if (showAbilityListItemVo.getPhoto().size()>=3) {
			holder.mShowTwoImageView.setVisibility(View.VISIBLE);
			holder.mShowThreePhotoFrameLayout
					.setVisibility(View.VISIBLE);
		}
		// The loop runs min(size, 3) times. For example, five photos load only the first three,
		// while the count label below still reports five.
		for (int i = 0; i < (showAbilityListItemVo.getPhoto().size()>=3?3:showAbilityListItemVo.getPhoto().size()); i++) {
			if(i==0){
				ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + showAbilityListItemVo.getPhoto().get(0),holder.mShowOneImageView);
			}
			if(i==1){
				ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + showAbilityListItemVo.getPhoto().get(1),holder.mShowTwoImageView);
			}
			if(i==2){
				ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" +showAbilityListItemVo.getPhoto().get(2),holder.mShowThreeImageView);
			}
		}
		holder.mShowThreePhotoCountTextView.setText("共"
				+ showAbilityListItemVo.getPhoto().size()
				+ "张");
		holder.mPartCountTextView.setText(showAbilityListItemVo.getMember().size()+"个人赏过");
		holder.mCommentTextView.setText(""+showAbilityListItemVo.getCommentcount());
		// Both branches set the icon, so a recycled row never keeps the previous item's collected
		// state.
		if (collectionList.contains(list.get(position).getId())) {
			holder.mCollectTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.has_collection, 0, 0, 0);
		} else {
			holder.mCollectTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.showskill_zan2x_86, 0, 0, 0);
		}
		// All nine thumbnails are hidden first, because a recycled row may have shown more members
		// than this one has.
		setImageVisible(holder);

		// Members beyond the ninth get no thumbnail. For example, with twelve members the label
		// says twelve and nine thumbnails are shown.
		for (int i = 0; i < list.get(position).getMember().size(); i++) {
			if(i==0){
				holder.mLittileOneImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileOneImageView, list.get(position).getMember().get(i));
			}if(i==1){
				holder.mLittileTwoImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileTwoImageView, list.get(position).getMember().get(i));
			}if(i==2){
				holder.mLittileThreeImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileThreeImageView, list.get(position).getMember().get(i));
			}if(i==3){
				holder.mLittileFourImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileFourImageView, list.get(position).getMember().get(i));
			}if(i==4){
				holder.mLittileFiveImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileFiveImageView, list.get(position).getMember().get(i));
			}if(i==5){
				holder.mLittileSixImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileSixImageView, list.get(position).getMember().get(i));
			}if(i==6){
				holder.mLittileSevenImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileSevenImageView, list.get(position).getMember().get(i));
			}if(i==7){
				holder.mLittileEightImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileEightImageView, list.get(position).getMember().get(i));
			}if(i==8){
				holder.mLittileNineImageView.setVisibility(View.VISIBLE);
				new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileNineImageView, list.get(position).getMember().get(i));
			}
		}

		// This handler, like the others below, is replaced on every bind, and that replacement is
		// what keeps a recycled view tied to its current position.
		holder.mPartCountTextView.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) { 
				// A listener must already be set when this label is tapped; there is no null check
				// before the call.
				onClickListener.onIn(list.get(position).getId());
			}
		});
		holder.mShowCommentRl.setOnClickListener(new View.OnClickListener() {
			// The index passed to onComment is fixed at 3 for every row.
			private int index = 3;
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					String id = list.get(position).getId();
					onClickListener.onComment(position, id, index);
				}
			}
		});
		
		holder.mCollectTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					String id = list.get(position).getId();
					onClickListener.onCollect(position, id);
				}
			}
		});
		
		holder.mShareTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					String id = list.get(position).getId();
					onClickListener.onShare(position, id);
				}
			}
		});
		
		holder.mDaShangTextView.setOnClickListener(new View.OnClickListener() {
			// Recomputed on every tap, by comparing the stored user id with the poster's id.
			private boolean isOwn;
			
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					String id = list.get(position).getId();
					String nickName = list.get(position).getNickname();
					String userId = list.get(position).getUserid();
					String currentUserId = ArtSharedPreferences.readUserId();
					// currentUserId is the receiver of equals, so readUserId must not return null
					// here.
					if (currentUserId.equals(userId)) {
						isOwn = true;
					}else {
						isOwn = false;
					}
					onClickListener.onDaShang(position, id, nickName, isOwn);
				}
			}
		});

		return convertView;
	}


	/**
	 * Uses INVISIBLE rather than GONE, so hidden thumbnails keep their space and the row layout
	 * does not shift with the member count.
	 */
	private void setImageVisible(ViewHolder holder) {
		holder.mLittileOneImageView.setVisibility(View.INVISIBLE);
		holder.mLittileTwoImageView.setVisibility(View.INVISIBLE);
		holder.mLittileThreeImageView.setVisibility(View.INVISIBLE);
		holder.mLittileFourImageView.setVisibility(View.INVISIBLE);
		holder.mLittileFiveImageView.setVisibility(View.INVISIBLE);
		holder.mLittileSixImageView.setVisibility(View.INVISIBLE);
		holder.mLittileSevenImageView.setVisibility(View.INVISIBLE);
		holder.mLittileEightImageView.setVisibility(View.INVISIBLE);
		holder.mLittileNineImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Holds the view references found once per inflated row, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	class ViewHolder {
		RelativeLayout mShowCommentRl;
		ImageView mAvatarImageView;
		TextView mNameTextView;
		TextView mTimeTextView;
		FrameLayout mShowThreePhotoFrameLayout;
		ImageView mShowOneImageView;
		ImageView mShowTwoImageView;
		ImageView mShowThreeImageView;
		ImageView mCommentImageView;
		ImageView mPlayNormalImageView;
		TextView mShowThreePhotoCountTextView;
		TextView mContentTextView;
		TextView mPartCountTextView;
		TextView mCommentTextView;
		TextView mCollectTextView;
		TextView mShareTextView;
		TextView mDaShangTextView;
		ImageView mLittileOneImageView;
		ImageView mLittileTwoImageView;
		ImageView mLittileThreeImageView;
		ImageView mLittileFourImageView;
		ImageView mLittileFiveImageView;
		ImageView mLittileSixImageView;
		ImageView mLittileSevenImageView;
        ImageView mLittileEightImageView;
        ImageView mLittileNineImageView;
	}
}
