/*
 * Binds contacts into rows with a name, an avatar and an action button whose label follows each
 * contact's state string. A tap on the button either passes the phone number to the SMS callback
 * or sends a follow or unfollow request. The click listener picks its action from the button's
 * current label, so the labels set in onBindViewHolder and the ones tested in onclick must match
 * exactly. A successful follow or unfollow updates the state through setState and rebinds, which
 * relabels the button. The list reference is stored rather than copied, so setState changes the
 * caller's objects too.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.http.AttentionAddRequest;
import com.dorlalor.http.AttentionDeleteRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.SmsSendCallBack;
import com.dorlalor.vo.FriendsConfirmListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MailListRecyclerAdapter extends RecyclerView.Adapter<MailListRecyclerAdapter.ViewHolder>{

    private Context mActivity;
    private List<FriendsConfirmListVo> list;
    /**
     * Receives the phone number when an invite button is tapped; the adapter sends no message
     * itself.
     */
    private SmsSendCallBack smsCallback;

    public MailListRecyclerAdapter(Context mActivity, List<FriendsConfirmListVo> list, SmsSendCallBack smsCallback) {
        this.mActivity = mActivity;
        this.list = list;
        this.smsCallback = smsCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against the RecyclerView.
        View view = View.inflate(mActivity, R.layout.item_mail_list, null);
        ViewHolder holder = new ViewHolder(view);
        holder.name = (TextView) view.findViewById(R.id.item_mail_list_tv_name);
        holder.ok = (Button) view.findViewById(R.id.item_mail_list_tv_ok);
        holder.avatar = (ImageView) view.findViewById(R.id.imageview1);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FriendsConfirmListVo mFriends = list.get(position);
        holder.name.setText(mFriends.getName());
        // The avatar URL is basePicUrl, a slash and the contact's avatar path; states 1 and 2 load
        // the same URL again below.
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+mFriends.getAvatar(), holder.avatar);
        // State "0" shows the invite label, "1" the follow label, and "2" the followed label in
        // gray. The follow and unfollow callbacks change the contact's state and rebind.
        if(mFriends.getState().equals("0")){//未邀请
            // Invite rows also get a fixed background drawable behind the loaded image.
            holder.avatar.setBackgroundResource(R.drawable.tongxunlu2x);
            holder.ok.setText("+邀请");
            holder.ok.setBackgroundResource(R.drawable.mail_list_tv_bg_color);
            holder.ok.setTextColor(Color.parseColor("#7980c0"));
        }else if(mFriends.getState().equals("1")){//未关注
            ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+mFriends.getAvatar(), holder.avatar);
            holder.ok.setText("加关注");
            holder.ok.setTextColor(Color.parseColor("#7980c0"));
            holder.ok.setBackgroundResource(R.drawable.mail_list_tv_bg_color);
        }else if(mFriends.getState().equals("2")){//已关注
            ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+mFriends.getAvatar(), holder.avatar);
            holder.ok.setText("已关注");
            holder.ok.setTextColor(mActivity.getResources().getColor(R.color.mail_list_tv_gray));
            holder.ok.setBackgroundResource(R.drawable.mail_list_tv_bg_gray);
        }
        // A fresh listener is made on every bind and captures this contact's phone and id, so a
        // recycled holder does not keep the previous contact's listener.
        holder.ok.setOnClickListener(onclick(holder.ok,mFriends.getPhone(),mFriends.getId()));
    }

    /**
     * Reads btn's text when the tap happens, not when the listener is built, so a row relabeled by
     * setState picks the matching action on its next tap. The three checks are separate ifs, but
     * only one label can match at a time.
     */
    public View.OnClickListener onclick(final Button btn,final String phone,final String id){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn.getText().toString().equals("+邀请")){//邀请
                    smsCallback.Sms(phone);//调用短信
                }
                if(btn.getText().toString().equals("加关注")){//关注
                    AttentionAddRequest mAddRequest = new AttentionAddRequest();
                    mAddRequest.send(id, new EnigmaHttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // On success the contact moves to state 2, and the rebind shows the
                            // followed label.
                            new GetToast(mActivity).showToast("关注成功");
                            setState(id, "2");
                        }

                        // A failed follow shows nothing and leaves the state and the label as they
                        // were.
                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
                if(btn.getText().toString().equals("已关注")){//取消关注
                    AttentionDeleteRequest mRequest = new AttentionDeleteRequest();
                    mRequest.send(id, new EnigmaHttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            new GetToast(mActivity).showToast("取消关注成功");
                            // Unfollowing returns the contact to state 1, so the next tap follows
                            // again.
                            setState(id, "1");
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
            }
        };
    }

    /** Gives the contact with this id the new state, and rebinds the rows that show it. */
    private void setState(String id, String state) {
        for (FriendsConfirmListVo f : list) {
            // Every entry whose id matches is updated, not only the first one.
            if (id.equals(f.getId())) f.setState(state);
        }
        // A full rebind is used because the positions of the changed rows are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the views found once in onCreateViewHolder, so binding needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView avatar;
        private TextView name;
        private Button ok;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
