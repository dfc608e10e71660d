/*
 * Binds activity messages from an ActivityMessagesVo to rows that show an avatar, a formatted
 * time, a sender name and a line describing a reward or task event. getView picks the text by
 * message type. Type 1 uses the sender's nickname and the type and money type fields, and type 2
 * shows a fixed official name and a red-packet count. Tapping the avatar opens MineActivity for
 * the sender, but only for type 1 messages with a non-null user id.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.vo.ActivityMessagesVo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentsAdapter extends BaseAdapter{

	public Context context;
	public ActivityMessagesVo list;

	public CommentsAdapter(Context context, ActivityMessagesVo message) {
		
		this.context = context;
		list=message;
	}

	public int getCount() {
		
		// Both branches give the message count, so an empty list yields zero rows.
		return list.message.size()!=0?  list.message.size(): 0;
	}

	public Object getItem(int position) {
		
		// getItem and getItemId both return the position itself rather than a message.
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,	R.layout.list_showskill_item_comments, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.showskill_details_item_iv_icon);
			holder.tv_dashang = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_dashang);
			holder.tv_content = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_name);
			holder.tv_data = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_data);
			convertView.setTag(holder);
		}
		// tv_content holds the time formatted by CommonUtil.getStandardDate, not the message body.
		holder.tv_content.setText(CommonUtil.getStandardDate(list.get(position).getTime()));
		
		ImageLoader.getInstance().displayImage(
				EnigmaHttp.basePicUrl + "/" + list.get(position).getAvatar(), holder.iv_icon,
				CommonUtil.getSimpleOptions(R.drawable.picture_loading));
		if (list.get(position).getMessagetype() == 1) {
			holder.tv_dashang.setText(list.get(position).getNickname());
			if (list.get(position).getType() == 0) {
				if (list.get(position).getMoneytype() == 0) {
					holder.tv_data.setText("打赏了" + list.get(position).getMoney() + "个红包");
				} else {
					// Amounts in yuan are cut to two decimals, not rounded. For "12.3456" the
					// fraction "3456" has length four, so substring(0, indexOf(".") + 3) gives
					// "12.34"; "12.5" and "12" are shown unchanged.
					if(list.get(position).getMoney().toString().contains(".")){
						// 小数超过两位时截取到两位
						if (list.get(position).getMoney().toString().split("\\.")[1].length() > 2) {
							holder.tv_data.setText("打赏了" + list.get(position).getMoney().toString().substring(0, list.get(position).getMoney().toString().indexOf(".")+3) + "元");
						} else {
							holder.tv_data.setText("打赏了" + list.get(position).getMoney() + "元");
						}
					}else{
						holder.tv_data.setText("打赏了" + list.get(position).getMoney() + "元");
					}
				}
			} else {
				// With a non-zero type, 1 means the sender joined the bounty and every other value
				// means the sender claimed the reward.
				if (list.get(position).getType() == 1) {
					holder.tv_data.setText("参与了您的悬赏");
				} else {
					holder.tv_data.setText("领取了您的打赏");
				}
			}
		}
		// A type 2 (system) message sets the icon background after the avatar load has started;
		// other rows clear it, since the view may be recycled.
		if (list.get(position).getMessagetype() == 2) {
			holder.tv_data.setText("打赏了" + list.get(position).getMoney() + "个红包");
			holder.tv_dashang.setText("达赏官方");
			holder.iv_icon.setBackgroundResource(R.drawable.system);
		} else {
			holder.iv_icon.setBackgroundResource(0);
		}
		
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The position is captured at bind time, so the click reads the message that row
				// showed when it was last bound.
				if(list.get(position).getUserid()!=null){
					if(list.get(position).getMessagetype()==1){
						context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getUserid()));
					}
				}
				
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_dashang;
		TextView tv_content;
		TextView tv_data;
	}
}
