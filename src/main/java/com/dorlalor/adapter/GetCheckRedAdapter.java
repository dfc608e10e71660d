/*
 * Lists tasks from a GetTaskVo, each with a red-packet icon, a description, a reward amount and a
 * join button whose look depends on the task state. getView binds the row and passes a tap on the
 * join button to the adapter's own OnClickListener, if one was set through setOnClickListener. The
 * callback receives the row position and the task's current state.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.vo.GetTaskItemVo;
import com.dorlalor.vo.GetTaskVo;

/**
 * @Description function：领取查看红包
 */

public class GetCheckRedAdapter extends BaseAdapter {

	private Context context;
	private GetTaskVo list;
	private GetTaskItemVo item;
	// 初始化监听事件
	private OnClickListener onClickListener;

	/**
	 * @return the onClickListener
	 */
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * @param onClickListener
	 *            the onClickListener to set
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public GetCheckRedAdapter(GetTaskVo list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_get_check_red,
					null);

			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.mContentTextView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mJoinTextView = (TextView) convertView
					.findViewById(R.id.tv_join);
			holder.mTotalMoneyTextView = (TextView) convertView
					.findViewById(R.id.tv_total_money);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		item = list.get(position);

		// State 0 is the not-joined look: an orange button and the reward count. State 1 is the
		// joined look: a gray button and the count already earned.
		if (item.getState() == 0) {
			holder.mImageView.setBackgroundResource(R.drawable.red_pocket);
			holder.mJoinTextView
					.setBackgroundResource(R.drawable.orange_round_corner_one); // 未领取
			holder.mJoinTextView.setText("未参与");
			holder.mTotalMoneyTextView.setText("奖励:红包" + item.getMoney() + "个");
			holder.mTotalMoneyTextView.setTextColor(context.getResources().getColor(R.color.not_join));
		}

		if (item.getState() == 1) {
			holder.mImageView.setBackgroundResource(R.drawable.red_pocket_out);
			holder.mJoinTextView
					.setBackgroundResource(R.drawable.gray_round_corner_one); // 已领取
			holder.mJoinTextView.setText("已参与");
			holder.mTotalMoneyTextView.setText("已获得红包" + item.getMoney() + "个");
			holder.mTotalMoneyTextView.setTextColor(context.getResources().getColor(R.color.most_hot));
		}

		holder.mContentTextView.setText("任务描述:" + item.getDesc());

		// Inside this class the nested interface shadows the framework listener's name, so the
		// framework one is written out as View.OnClickListener.
		holder.mJoinTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onClickListener != null) {
					// The state is read from the list at tap time rather than from the item field,
					// which holds whichever row was bound last.
					int getTaskState = list.get(position).getState();
					onClickListener.onJoin(position, getTaskState);
				}
			}
		});

		return convertView;
	}

	/**
	 * Callback for the join button. position is the row index and state is the task's state value
	 * at the moment of the tap.
	 */
	public interface OnClickListener {

		void onJoin(int position, int state);
	}

	class ViewHolder {
		private ImageView mImageView;
		private TextView mContentTextView;
		private TextView mJoinTextView;
		private TextView mTotalMoneyTextView;
	}

}
