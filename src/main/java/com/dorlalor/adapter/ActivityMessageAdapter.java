/*
 * Shows one row per entry of an ActivityMessagesVo, each with the entry's avatar, nickname and
 * formatted time plus the fixed text "评论了你". Tapping the avatar opens MineActivity for that
 * entry's user. Rows are reused through a ViewHolder kept in the view's tag.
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

public class ActivityMessageAdapter extends BaseAdapter {
	
	/**
	 * The click handler reads this list when the avatar is tapped, not when the row is bound, so
	 * it sees whatever entry holds that position at that moment.
	 */
	public ActivityMessagesVo list;
	public Context context;

	public ActivityMessageAdapter(Context context, ActivityMessagesVo list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		
		// Both branches give list.size(): 3 entries give 3 rows, and an empty list gives 0.
		return list.size() != 0 ? list.size() : 0;
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry, so callers that want data must use
		// list.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when no recycled row is offered, so every view below must
		// be set on each bind.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_showskill_item_comments, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.showskill_details_item_iv_icon);
			holder.tv_dashang = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_dashang);
			// tv_content holds the view whose id ends in _tv_name, and it receives the time below.
			holder.tv_content = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_name);
			holder.tv_data = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_data);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The URL is basePicUrl + "/" + avatar, e.g. avatar "a.png" gives basePicUrl/a.png.
		// picture_loading is the placeholder.
		ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+list.get(position).getAvatar(), holder.iv_icon, CommonUtil.getSimpleOptions(R.drawable.picture_loading));
		 holder.tv_dashang.setText(list.get(position).getNickname());//昵称
		 holder.tv_content.setText(CommonUtil.getStandardDate(list.get(position).getTime()));//时间
		 holder.tv_data.setText("评论了你");
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MineActivity only when the entry has a user id, which is passed under the
				// extra key "id".
				if(list.get(position).getUserid() != null){
					context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getUserid()));
				}
				
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView iv_icon;
		TextView tv_dashang;
		TextView tv_content;
		TextView tv_data;
	}
}
