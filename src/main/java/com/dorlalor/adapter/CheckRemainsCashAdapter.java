/*
 * Shows a balance and cash history from a CheckMoneyOneDetailVo. For each entry, its type, its
 * rewardtype and whether its fromid equals the stored user id choose the row's label, icon, amount
 * sign and background, and description line. The amount is written as a sign, the money value and
 * "元", and the time uses "yyyy-MM-dd HH:mm". Rows are reused through a ViewHolder kept in the tag.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.CheckMoneyOneDetaiItemlVo;
import com.dorlalor.vo.CheckMoneyOneDetailVo;

import java.text.ParseException;

/**
 * 查看余额或现金列表
 */
public class CheckRemainsCashAdapter extends BaseAdapter {

	private CheckMoneyOneDetailVo list;
	/**
	 * Holds the entry of the latest bind; getView overwrites it on each call.
	 */
	private CheckMoneyOneDetaiItemlVo item;
	int i;
	private Context context;

	public CheckRemainsCashAdapter(CheckMoneyOneDetailVo list,
			Context context){
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a new row, so each branch below must set every view
		// it relies on.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.item_check_remains_cash, null);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.mMethodTextView = (TextView) convertView
					.findViewById(R.id.tv_method);
			holder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.mMoneyTextView = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.mTotalMoneyTextView = (TextView) convertView
					.findViewById(R.id.tv_total_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, and the recycled row keeps every text it last showed.
		item = list.get(position);
		if (item != null) {
			// Writes each bound entry to standard output.
			System.out.print("--" + position + "--" + item.toString() + "\n");
			// The type checks are separate ifs, one per type. Combinations none of them covers,
			// such as type 2 with rewardtype 0, set no label, icon or amount and leave the
			// recycled content.
			if (item.getType() == 0) { // 转入
				holder.mMethodTextView.setText("转入");
				holder.mImageView
						.setBackgroundResource(R.drawable.zhifubao_in);
				holder.mMoneyTextView
						.setBackgroundResource(R.drawable.orange_round_background);
				// Incoming amounts get a "+" and orange background, e.g. money 10 shows "+10元".
				// Outgoing ones get "-" and blue.
				holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
				holder.mTotalMoneyTextView.setText("");
			}
			// As with type 0, the total line is cleared, so a recycled row drops its last text there.
			if (item.getType() == 1) { // 转出
				holder.mMethodTextView.setText("转出");
				holder.mImageView
						.setBackgroundResource(R.drawable.zhifubao_out);
				holder.mMoneyTextView
						.setBackgroundResource(R.drawable.blue_round_background);
				holder.mMoneyTextView.setText("-"+item.getMoney()+"元");
				holder.mTotalMoneyTextView.setText("");
			}
			// Type 2 is bound only when rewardtype is 1, shown as cash spent on publishing a
			// reward.
			if (item.getType() == 2 && item.getRewardtype() == 1) { // 发布悬赏
				holder.mMethodTextView.setText("发出现金");
				holder.mImageView.setBackgroundResource(R.drawable.cash);
				holder.mMoneyTextView
						.setBackgroundResource(R.drawable.blue_round_background);
				holder.mMoneyTextView.setText("-"+item.getMoney()+"元");
				holder.mTotalMoneyTextView.setText("发布悬赏支出");
			}
			if (item.getType() == 3) { // 给用户打赏
				if (item.getFromid() != null) {
					if (item.getFromid().equals(
							ArtSharedPreferences.readUserId(""))) {// 给别人打赏自己的支出
						if (item.getRewardtype() == 1) {
							holder.mMethodTextView.setText("发出现金");
							holder.mImageView
									.setBackgroundResource(R.drawable.cash);
							holder.mMoneyTextView
									.setBackgroundResource(R.drawable.blue_round_background);
							holder.mMoneyTextView.setText("-"+item.getMoney()+"元");
							holder.mTotalMoneyTextView.setText("发给"+item.getTonickname()+"的秀技打赏");
							// Only this branch sets the row's visibility, and it sets it to
							// visible.
							convertView.setVisibility(View.VISIBLE);
						}
					} else {// 自己收到的打赏
						// For a received reward, rewardtype 0 shows "领取红包" and 1 shows "收到现金".
						// Both add the sender's nickname and the "秀技打赏" text.
						if (item.getRewardtype() == 0) { // 红包的打赏
							holder.mMethodTextView.setText("领取红包");
							holder.mImageView
									.setBackgroundResource(R.drawable.cash);
							holder.mMoneyTextView
									.setBackgroundResource(R.drawable.orange_round_background);
							holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
							holder.mTotalMoneyTextView.setText("收到来自"+item.getFromnickname()+"的秀技打赏");
						}
						if (item.getRewardtype() == 1) { // 现金的打赏
							holder.mMethodTextView.setText("收到现金");
							holder.mImageView
									.setBackgroundResource(R.drawable.cash);
							holder.mMoneyTextView
									.setBackgroundResource(R.drawable.orange_round_background);
							holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
							holder.mTotalMoneyTextView.setText("收到来自"+item.getFromnickname()+"的秀技打赏");
						}
					}
				} else {
					// With no fromid the entry is treated as received, with the same two
					// rewardtype cases as above.
					if (item.getRewardtype() == 0) { // 红包的打赏
						holder.mMethodTextView.setText("领取红包");
						holder.mImageView
								.setBackgroundResource(R.drawable.cash);
						holder.mMoneyTextView
								.setBackgroundResource(R.drawable.orange_round_background);
						holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
						holder.mTotalMoneyTextView.setText("收到来自"+item.getFromnickname()+"的秀技打赏");
					}
					if (item.getRewardtype() == 1) { // 现金的打赏
						holder.mMethodTextView.setText("收到现金");
						holder.mImageView
								.setBackgroundResource(R.drawable.cash);
						holder.mMoneyTextView
								.setBackgroundResource(R.drawable.orange_round_background);
						holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
						holder.mTotalMoneyTextView.setText("收到来自"+item.getFromnickname()+"的秀技打赏");
					}
				}

			}
			if (item.getType() == 4) { // 发布悬赏,给别人的打赏收入
				// Type 4 is bound only when fromid is set and differs from the id from
				// readUserId(). Otherwise the row keeps its recycled content.
				if (item.getFromid() != null && !item.getFromid().equals(ArtSharedPreferences.readUserId())) {
					if (item.getRewardtype() == 0) { // 红包的打赏
						holder.mMethodTextView.setText("领取红包");
						holder.mImageView
								.setBackgroundResource(R.drawable.cash);
						holder.mMoneyTextView
								.setBackgroundResource(R.drawable.orange_round_background);
						holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
						holder.mTotalMoneyTextView.setText("收到来自"+item.getFromnickname()+"的悬赏打赏");
					}
					if (item.getRewardtype() == 1) { // 现金的打赏
						holder.mMethodTextView.setText("收到现金");
						holder.mImageView
								.setBackgroundResource(R.drawable.cash);
						holder.mMoneyTextView
								.setBackgroundResource(R.drawable.orange_round_background);
						holder.mMoneyTextView.setText("+"+item.getMoney()+"元");
						holder.mTotalMoneyTextView.setText("收到来自"+item.getFromnickname()+"的悬赏打赏");
					}
				}
			}
			// On ParseException the trace is printed and the time view keeps its previous text.
			try {
				holder.mTimeTextView.setText(TimeUtils.longToString(
						item.getTime(), "yyyy-MM-dd HH:mm"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView mImageView;
		private TextView mMethodTextView;
		private TextView mTimeTextView;
		private TextView mMoneyTextView;
		private TextView mTotalMoneyTextView;
	}
}
