/*
 * Shows a customer-service conversation from a ServiceInfoListVo in reverse order, so row 0
 * displays the last entry of the info list. Each row holds two layouts, and getView shows one and
 * hides the other. An entry with a user id gets the rl_me bubble with content and avatar; an entry
 * without one gets the rl_user bubble with only the content. Tapping the rl_me avatar opens
 * MineActivity with that entry's user id.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.vo.ServiceInfoListItemVo;
import com.dorlalor.vo.ServiceInfoListVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 
 * function:客服信息适配器
 * 
 */
public class CustomerServiceInfoAdapter extends BaseAdapter{

	public Context context;
	public ServiceInfoListVo list;
	private String userid;
	private ServiceInfoListItemVo vo;

	public CustomerServiceInfoAdapter(Context context, ServiceInfoListVo message, String userid) {
		// The shared ImageLoader is initialised with the default configuration each time this
		// adapter is constructed, before any getView call loads an avatar.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		this.context = context;
		list=message;
		this.userid=userid;
	}

	@Override
	public int getCount() {
		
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
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,	R.layout.adapter_customer_service_info_item, null);
			holder.rl_user=(RelativeLayout) convertView.findViewById(R.id.rl_user);
			holder.rl_me=(RelativeLayout) convertView.findViewById(R.id.rl_me);
		    holder.tv_user_content = (TextView) convertView.findViewById(R.id.tv_content_user);
			holder.tv_me_content = (TextView) convertView.findViewById(R.id.tv_content_me);
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.rig_send_avatar);
			holder.iv_me_icon = (ImageView) convertView.findViewById(R.id.rig_me_avatar);
			convertView.setTag(holder);
		}
		// 列表按倒序显示
		if(list.size()-position-1>=0){
			vo=list.getInfo().get(list.size()-position-1);
		}
		// Each branch sets the visibility of both layouts because a reused row may have shown the
		// other kind of entry.
		if(vo.getUserid()!=null){
			holder.rl_user.setVisibility(View.GONE);
			holder.rl_me.setVisibility(View.VISIBLE);
			holder.tv_me_content.setText(vo.getContent());
			ImageLoader.getInstance().displayImage(
					EnigmaHttp.basePicUrl+ "/" + vo.getAvatar(), holder.iv_me_icon);
		}else{
			holder.rl_user.setVisibility(View.VISIBLE);
			holder.rl_me.setVisibility(View.GONE);
			holder.tv_user_content.setText(vo.getContent());
		}

		holder.iv_me_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is recomputed here instead of using vo, because vo is a shared field
				// that later getView calls overwrite before the tap happens.
				context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.getInfo().get(list.size()-position-1).getUserid()));
			}
		});

		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_user;
		RelativeLayout rl_me;
	    TextView tv_user_content;
	    TextView tv_me_content;
		ImageView iv_user_icon;
		ImageView iv_me_icon;
	}

}
