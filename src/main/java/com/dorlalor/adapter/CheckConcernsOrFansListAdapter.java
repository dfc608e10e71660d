/*
 * Lists followed users (type 0) or fans (type 1) from a ListOfConcernsVo. Each row shows an
 * avatar, a nickname, the time elapsed since the entry's time and a follow button whose look
 * depends on type and state. Taps are only forwarded to an OnClickListener set through
 * setOnClickListener; the adapter changes no data itself.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.view.RoundImageView;
import com.dorlalor.vo.ListOfConcernsVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.util.Date;

/**
 * 关注或粉丝adapter
 */
public class CheckConcernsOrFansListAdapter extends BaseAdapter {
	private ListOfConcernsVo user;
	Context mContext;
	private int type;// type==0代表关注列表
	/**
	 * These are scratch values for getView, kept as fields and overwritten on each bind.
	 */
	private Date currentDate, createDate;
	private long remainsDays;
	/**
	 * Null until setOnClickListener is called. Both tap handlers check for null and then do
	 * nothing.
	 */
	private OnClickListener onClickListener;

	public CheckConcernsOrFansListAdapter(ListOfConcernsVo user,
			Context mContext, int type) {
		// Runs ImageLoader's global init with a default configuration each time an adapter is
		// built.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(mContext));
		this.user = user;
		this.mContext = mContext;
		this.type = type;
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * onCheck comes from an avatar tap and onCare from a button tap. Both get the row position and
	 * that entry's user id.
	 */
	public interface OnClickListener {
		void onCheck(int position, String userId);

		void onCare(int position, String userId);
	}

	@Override
	public int getCount() {
		// Gives user.size(), or 0 for an empty list.
		return user.size() > 0 ? user.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; callers get the position and user id through
		// OnClickListener.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_item_concerns_or_fans, null);
			holder.mAvatar = (RoundImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.mNickname = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mCare = (Button) convertView.findViewById(R.id.tv_care);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		ImageLoader.getInstance().displayImage(
				EnigmaHttp.basePicUrl + "/" + user.get(position).getAvatar(),
				holder.mAvatar);
		holder.mNickname.setText(user.get(position).getNickname());
		try {
			// The current time is formatted to "yyyy-MM-dd HH:mm" and parsed back with the same
			// pattern, so it has minute precision, like createDate.
			currentDate = TimeUtils.stringToDate(
					TimeUtils.getSelectDay(0, "yyyy-MM-dd HH:mm"),
					"yyyy-MM-dd HH:mm");
			createDate = TimeUtils.longToDate(user.get(position).getTime(),
					"yyyy-MM-dd HH:mm");
			remainsDays = TimeUtils.getTwoDay(createDate, currentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A zero day count falls back to getTwoMinute. A result of 0 shows "刚刚", and any other
		// value gets the "小时前" suffix, e.g. 5 shows "5小时前".
		if (remainsDays == 0) {
			remainsDays = TimeUtils.getTwoMinute(createDate, currentDate);
			if (remainsDays == 0)
				holder.mTime.setText("刚刚");
			else
				holder.mTime.setText(remainsDays + "小时前");
		} else {
			// A negative day count sets no text, so the time view keeps what it last showed.
			if (remainsDays > 0) {
				holder.mTime.setText(remainsDays + "天前");
			}
		}
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					String id = user.get(position).getUserid();
					onClickListener.onCheck(position, id);
				}
			}
		});

		// For type 0 only the label is set; text color and background stay as inflated or as last
		// set on this recycled view.
		if (type == 0) {  //关注列表type==0
			holder.mCare.setText("已关注");
		}

		if (type == 1) {  //粉丝列表type==1
			// State 0 shows "加关注" on the yellow background and state 1 shows "已关注" in gray. Any
			// other state leaves the button as it was.
			if (user.get(position).getState() == 0) {
				holder.mCare.setText("加关注");
				holder.mCare.setTextColor(mContext.getResources().getColor(
						R.color.mail_list_tv_gray));
				holder.mCare.setBackgroundResource(R.drawable.button_bg_yellow);
			}

			if (user.get(position).getState() == 1) {
				holder.mCare.setText("已关注");
				holder.mCare.setTextColor(mContext.getResources().getColor(
						R.color.is_mail_list_tv_gray));
				holder.mCare.setBackgroundResource(R.drawable.button_fans_bg);
			}
		}

		holder.mCare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onClickListener != null) {
					// Reads the user id only while the position is still inside the list, because
					// the list may shrink between binding and the tap.
					if (position >= user.size())
						return;
					String id = user.get(position).getUserid();
					onClickListener.onCare(position, id);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		RoundImageView mAvatar;
		TextView mNickname;
		TextView mTime;
		Button mCare;
	}
}
