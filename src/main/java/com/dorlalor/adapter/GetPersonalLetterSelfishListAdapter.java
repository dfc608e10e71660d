/*
 * Shows private-message reward entries from a PersonalLetterSelfishListVo. Each row loads the
 * sender's avatar and sets the sender's nickname, the message content and a time formatted by
 * CommonUtil.getStandardDate. Tapping the avatar opens MineActivity with the sender's id under the
 * "id" extra.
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
import com.dorlalor.vo.PersonalLetterSelfishListVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 
 * function:私信打赏信息列表适配器
 * 
 */
public class GetPersonalLetterSelfishListAdapter extends BaseAdapter{

	public Context context;
	public PersonalLetterSelfishListVo list;

	public GetPersonalLetterSelfishListAdapter(Context context, PersonalLetterSelfishListVo message) {
		// Initialises the shared ImageLoader with its default configuration each time this adapter
		// is constructed, ahead of the avatar loads in getView.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		this.context = context;
		list=message;
	}

	@Override
	public int getCount() {
		
		// Both branches give the entry count, so an empty list shows no rows.
		return list.size()!=0?  list.size(): 0;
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
		// A reused row already carries its ViewHolder as its tag. Only a new row is inflated and
		// has its views looked up.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,	R.layout.list_personal_selfish_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.showskill_details_item_iv_icon);
			holder.tv_dashang = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_dashang);
			holder.tv_content = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_name);
			holder.tv_data = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_data);
          convertView.setTag(holder);
		}
		ImageLoader.getInstance().displayImage(
				EnigmaHttp.basePicUrl+ "/" + list.get(position).getSendavatar(), holder.iv_icon);
		holder.tv_dashang.setText(list.get(position).getSendnickname());
		
		holder.tv_content.setText(list.get(position).getContent());

		holder.tv_data.setText(CommonUtil.getStandardDate(list.get(position).getTime()));
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is final and captured when the row is bound, so the tap uses the sender
				// of the entry shown at that time.
				context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getSendid()));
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
