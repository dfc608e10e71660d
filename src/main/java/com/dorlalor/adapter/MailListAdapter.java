/*
 * Binds a list of FriendsConfirmListVo contacts to rows from item_mail_list, each showing a name,
 * an avatar and an action button whose label and style follow the contact's state. A tap on the
 * button branches on its label at that moment. The invite label passes the phone number to the
 * SmsSendCallBack. The follow label sends an AttentionAddRequest for the contact id, and on
 * success sets every entry with that id to state "2" and rebinds. The list is held by reference
 * and changed in place by that success handler.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.http.AttentionAddRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.SmsSendCallBack;
import com.dorlalor.vo.FriendsConfirmListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MailListAdapter extends BaseAdapter{
	
	/**
	 * Must be non-null; getCount calls size on it directly.
	 */
	private List<FriendsConfirmListVo> list;
	private Context ctx;
	private SmsSendCallBack smscallback;
	public MailListAdapter(Context ctx,List<FriendsConfirmListVo> list,SmsSendCallBack smscallback){
		this.list=list;
		this.ctx=ctx;
		this.smscallback=smscallback;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the contact.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=View.inflate(ctx,R.layout.item_mail_list, null);
			holder.name=(TextView)convertView.findViewById(R.id.item_mail_list_tv_name);
			holder.ok=(Button)convertView.findViewById(R.id.item_mail_list_tv_ok);
			holder.avatar=(ImageView)convertView.findViewById(R.id.imageview1);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
	
		String name=list.get(position).getName();
		holder.name.setText(name);
		// The avatar URL is basePicUrl, a slash, then the contact's avatar path, loaded with no
		// display options.
		ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+list.get(position).getAvatar(), holder.avatar);
		
		// State "0" means invite, "1" means follow and "2" means already followed. The exact label
		// strings set here are what the click handler matches on. The button is shown again first,
		// since a recycled row may have hidden it for the current user.
		holder.ok.setVisibility(View.VISIBLE);
		if(list.get(position).getState().equals("0")){
			holder.avatar.setBackgroundResource(R.drawable.tongxunlu2x);
			holder.ok.setText("+邀请");
		}else if(list.get(position).getState().equals("1")){
		    holder.ok.setText("加关注");
		    // The follow button is hidden on the row for the logged-in user's own entry.
		    if(list.get(position).getId().equals(ArtSharedPreferences.readUserId())){
		    	holder.ok.setVisibility(View.GONE);
		    }
		}else if(list.get(position).getState().equals("2")){
			holder.ok.setText("已关注");
			holder.ok.setTextColor(ctx.getResources().getColor(R.color.mail_list_tv_gray));
			holder.ok.setBackgroundResource(R.drawable.mail_list_tv_bg_gray);
		}
		// A new listener is built on every bind, capturing this row's button, phone and id.
		holder.ok.setOnClickListener(onclick(holder.ok,list.get(position).getPhone(),list.get(position).getId()));
		return convertView;
	}
	
	private class ViewHolder{
		ImageView avatar;
		TextView name;
		Button ok;
	}
	
	/**
	 * The followed label matches neither branch, so tapping an already-followed contact does
	 * nothing.
	 */
	public View.OnClickListener onclick(final Button btn,final String phone,final String id){
		
		return  new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
              
				if(btn.getText().toString().equals("+邀请")){
					smscallback.Sms(phone); 
				}
				if(btn.getText().toString().equals("加关注")){
					AttentionAddRequest mAddRequest=new AttentionAddRequest();
					mAddRequest.send(id, new EnigmaHttpCallback() {
						
						@Override
						public void onSuccess(String reponce) {
						new GetToast(ctx).showToast("关注成功");
						// The contact's state changes and the list rebinds, so the row now showing
						// this contact gets the followed label, whichever button was tapped.
						for (FriendsConfirmListVo f : list) {
							if (id.equals(f.getId())) f.setState("2");
						}
						notifyDataSetChanged();
						}
						
						@Override
						public void onFailure(String msg) {
							
						}
					});
				}
				
			}
		};
		
	}

}
