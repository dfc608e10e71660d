/*
 * Fills each row of a red-packet history list from a CheckMoneyDetailVo. getView reuses a row
 * through its ViewHolder and reads the entry at that position into the shared item field. It then
 * picks the icon, label, signed amount and description from the entry type. Last, it writes either
 * the creation time or a days-ago count. The constructor calls ArtSharedPreferences.init with the
 * context before any getView call, and getView compares each type 2 sender id with
 * ArtSharedPreferences.readUserId. Row identity is not used: getItem returns null and getItemId
 * returns 0.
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
import com.dorlalor.vo.CheckMoneyDetaiItemlVo;
import com.dorlalor.vo.CheckMoneyDetailVo;

import java.text.ParseException;
import java.util.Date;

/**
 * @Description function：查看余留红包
 */
public class CheckRemainsRedAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The entries shown. getCount treats null as an empty list, so no rows are requested and
	 * getView never calls get on it.
	 */
	private CheckMoneyDetailVo list;
	/**
	 * Holds the entry of the row being bound. Each getView call overwrites it before reading it,
	 * so it carries nothing from one row to the next.
	 */
	private CheckMoneyDetaiItemlVo item;

	private Date createDate, currentDate;
	/**
	 * Day difference between the entry's creation time and now. It is kept as a field and set
	 * inside the try block of getView.
	 */
	private long remainsDays;

	public CheckRemainsRedAdapter(CheckMoneyDetailVo list, Context context) {
		super();
		this.list = list;
		this.context = context;
		ArtSharedPreferences.init(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// child views are looked up once and stored in the tag. Later reuses of that row skip
		// findViewById.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.item_check_remains_red,
					null);

			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.mMethodTextView = (TextView) convertView
					.findViewById(R.id.tv_method);
			holder.mContentTextView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mMoneyTextView = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		item = list.get(position);

		// Only types 0, 2, 3 and 4 set the icon, label, amount and description. Type 0 and a type
		// 2 sent by this user are outgoing ("-"); types 3 and 4, and a type 2 sent by anyone else
		// or by no one named, are incoming ("+").
		if (item.getType() == 0) {

			holder.mMethodTextView.setText("发出红包");
			holder.mImageView.setBackgroundResource(R.drawable.red_pocket_out);
			holder.mMoneyTextView.setBackgroundResource(R.drawable.blue_round_background); // 出账
			holder.mMoneyTextView.setText("-" + item.getMoney() + "个");
			holder.mContentTextView.setText("发布悬赏支出红包");
		}

		if (item.getType() == 2) {
			// 如果发出账号是本地账号显示发出
			if (item.getFromid() != null && item.getFromid().trim().equals(ArtSharedPreferences.readUserId(""))) {
				holder.mMethodTextView.setText("发出红包");
				holder.mImageView.setBackgroundResource(R.drawable.red_pocket_out);
				holder.mMoneyTextView.setBackgroundResource(R.drawable.blue_round_background); // 出账
				holder.mMoneyTextView.setText("-" + item.getMoney() + "个");
				holder.mContentTextView.setText("发给" + item.getTonickname()
						+ "的秀技打赏");
			} else {
				holder.mMethodTextView.setText("收到红包");
				holder.mImageView.setBackgroundResource(R.drawable.red_pocket);
				holder.mMoneyTextView.setBackgroundResource(R.drawable.orange_round_background); // 入账
				holder.mMoneyTextView.setText("+" + item.getMoney() + "个");
				holder.mContentTextView.setText("收到了秀技打赏");
			}
		}

		if (item.getType() == 3) {

			holder.mMethodTextView.setText("收到红包");
			holder.mImageView.setBackgroundResource(R.drawable.red_pocket);
			holder.mMoneyTextView.setBackgroundResource(R.drawable.orange_round_background); // 入账
			holder.mMoneyTextView.setText("+" + item.getMoney() + "个");
			holder.mContentTextView.setText("收到了系统的任务奖励");
		}

		if (item.getType() == 4) {

			holder.mMethodTextView.setText("收到红包");
			holder.mImageView.setBackgroundResource(R.drawable.red_pocket);
			holder.mMoneyTextView.setBackgroundResource(R.drawable.orange_round_background); // 入账
			holder.mMoneyTextView.setText("+" + item.getMoney() + "个");
			holder.mContentTextView.setText("收到了系统的注册奖励");
		}

		/**
		 * 对 创建时间 进行处理
		 */
		try {
			// The current time and the creation time are both built with the "yyyy-MM-dd HH:mm"
			// pattern before getTwoDay compares them.
			currentDate = TimeUtils.stringToDate(TimeUtils.getSelectDay(0,
					"yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"); // 获取当前系统时间

			createDate = TimeUtils.longToDate(item.getTime(), "yyyy-MM-dd HH:mm"); // 获取创建时间

			remainsDays = TimeUtils.getTwoDay(createDate, currentDate); // 根据当前系统时间和创建时间计算天数差

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Zero days shows the creation time as HH:mm, for example "09:05". Any other value shows
		// the count followed by 天前, so 3 gives "3天前".
		if (remainsDays == 0) { // 如果是今天显示时分

			try {
				holder.mTimeTextView.setText(TimeUtils.dateToString(TimeUtils.longToDate(item.getTime(), "HH:mm"), "HH:mm"));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else { // 不是今天则显示n天前

			holder.mTimeTextView.setText( remainsDays + "天前");
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView mImageView;
		private TextView mMethodTextView;
		private TextView mContentTextView;
		private TextView mMoneyTextView;
		private TextView mTimeTextView;
	}
}
