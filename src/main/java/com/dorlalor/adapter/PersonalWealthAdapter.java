/*
 * Lists reward records from one PersonalWealthVo, one row for each entry of getRecord, and no rows
 * when that list is null. Each row shows the sender's nickname and either the creation time or a
 * day count. It also shows a label and icon for the record type: red envelopes (type 0) hide the
 * amount, and tips (type 1) show it in 元. State 1 picks the colored icon and state 2 the gray one.
 * Rows reuse views through a ViewHolder kept in the view's tag, and the date values for each row
 * are recomputed into instance fields.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.PersonalWealthVo;
import com.dorlalor.vo.RecordVo;

import java.text.ParseException;
import java.util.Date;

/**
 * 个人中心我的奖励适配器
 * 
 */
public class PersonalWealthAdapter extends BaseAdapter {
	/**
	 * Despite its name this is one value, and its getRecord list backs the rows.
	 */
	private PersonalWealthVo list;
	private Context mContext;
	private RecordVo mRecordVo;
	/**
	 * Holds the TimeUtils.getTwoDay result for the row being bound; 0 shows the clock time and
	 * positive values show a day count.
	 */
	private long remainsDays;          //天数
	private String creatTime;
	private Date currentDate;
	private Date createDate;

	public PersonalWealthAdapter(PersonalWealthVo list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		this.mRecordVo = new RecordVo();
	}

	@Override
	public int getCount() {
		return list.getRecord()!=null?list.getRecord().size():0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new view is inflated and searched; a recycled view gets its holder back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_wealth, null);
			holder.mCashTypeImageView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.mCashTypeTextView = (TextView) convertView.findViewById(R.id.tv_reward_type);
			holder.mRewardTimeTextView = (TextView) convertView.findViewById(R.id.tv_reward_time);
			holder.mRewardNameTextView = (TextView) convertView.findViewById(R.id.tv_reward_name);
			holder.mTaskTypeTextView = (TextView) convertView.findViewById(R.id.tv_task_type);
			holder.mRewardCashTextView = (TextView) convertView.findViewById(R.id.tv_reward_cash);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mRecordVo = list.getRecord().get(position);
		try {
			// The current time and the record time are both built with the same "yyyy-MM-dd HH"
			// pattern before getTwoDay compares them.
			currentDate=TimeUtils.stringToDate(TimeUtils.getSelectDay(0,"yyyy-MM-dd HH"), "yyyy-MM-dd HH");
			// The record time as "HH:mm", shown only when remainsDays is 0.
			creatTime=TimeUtils.longToString(mRecordVo.getTime(), "HH:mm");
			createDate = TimeUtils.longToDate(mRecordVo.getTime(),"yyyy-MM-dd HH");
			remainsDays=TimeUtils.getTwoDay(createDate, currentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(remainsDays==0){
			holder.mRewardTimeTextView.setText(creatTime);
		}else if(remainsDays>0){
			// For example, a remainsDays of 3 shows "3天前".
			holder.mRewardTimeTextView.setText(remainsDays+"天前");
		}
		holder.mRewardNameTextView.setText(mRecordVo.getNickname());
		if(mRecordVo.getType() == 0){   //0，红包
			holder.mTaskTypeTextView.setText("红包");
			holder.mCashTypeTextView.setText("红包");
			// INVISIBLE rather than GONE keeps the amount's space in the row layout.
			holder.mRewardCashTextView.setVisibility(View.INVISIBLE);
			if(mRecordVo.getState()==1){   //1、未领取
				holder.mCashTypeImageView.setBackgroundResource(R.drawable.red_pocket);
			}
			if(mRecordVo.getState()==2){ //2、已领取
				holder.mCashTypeImageView.setBackgroundResource(R.drawable.red_pocket_gray);
			}
		}
		if(mRecordVo.getType() == 1){   //1，打赏
			holder.mTaskTypeTextView.setText("打赏");
			holder.mCashTypeTextView.setText("打赏");
			// Set visible again because a recycled view may come from a red-envelope row that hid
			// the amount.
			holder.mRewardCashTextView.setVisibility(View.VISIBLE);
			holder.mRewardCashTextView.setText(mRecordVo.getMoney()+"元");
			if(mRecordVo.getState()==1){   //1、未领取
				holder.mCashTypeImageView.setBackgroundResource(R.drawable.cash);
			}
			if(mRecordVo.getState()==2){ //2、已领取
				holder.mCashTypeImageView.setBackgroundResource(R.drawable.cash_gray);
			}
		}
		
		return convertView;
	}

	class ViewHolder{
		ImageView mCashTypeImageView;
		TextView mCashTypeTextView;
		TextView mRewardTimeTextView;
		TextView mRewardNameTextView;
		TextView mTaskTypeTextView;
		TextView mRewardCashTextView;
	}
}
