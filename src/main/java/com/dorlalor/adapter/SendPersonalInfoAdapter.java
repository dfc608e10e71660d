/*
 * Lists private messages in a ListView and picks one of two bubble layouts for each message by
 * comparing its sender id with the userid given to the constructor. getView inflates
 * send_personal_info_item once per recycled view and caches its views in a ViewHolder tag. It then
 * shows either the rl_user or the rl_me layout, with the message text and the sender avatar from
 * EnigmaHttp.basePicUrl. Both avatars open MineActivity for the sender of the message at that
 * position. The constructor initializes the shared ImageLoader with a default configuration before
 * any row is drawn.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.view.RoundImageView;
import com.dorlalor.vo.PersonalLetterSelfishItemVo;
import com.dorlalor.vo.PersonalLetterSelfishListVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SendPersonalInfoAdapter extends BaseAdapter {
    public Context context;
    public PersonalLetterSelfishListVo list;
    private PersonalLetterSelfishItemVo vo;
    /**
     * userid decides which side a message appears on. vo is overwritten on every getView call and
     * only holds the message currently being bound.
     */
    private String userid;

    public SendPersonalInfoAdapter(Context context, PersonalLetterSelfishListVo message, String userid) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        this.context = context;
        this.list = message;
        this.userid = userid;
    }

    @Override
    public int getCount() {
        // Yields the message count, and an empty list gives 0.
        return list.size() != 0 ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.send_personal_info_item, null);
            holder.rl_user = (RelativeLayout) convertView.findViewById(R.id.rl_user);
            holder.rl_me = (RelativeLayout) convertView.findViewById(R.id.rl_me);
            holder.tv_user_content=(TextView) convertView.findViewById(R.id.tv_content_user);
            holder.tv_me_content=(TextView) convertView.findViewById(R.id.tv_content_me);
            holder.iv_user_icon=(RoundImageView) convertView.findViewById(R.id.rig_send_avatar);
            holder.iv_me_icon=(RoundImageView) convertView.findViewById(R.id.rig_me_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        vo = list.get(position);
        // The two checks are complementary, so exactly one branch runs. When the sender id differs
        // from userid, rl_me is shown and rl_user hidden; when they are equal, the reverse. Each
        // row ends with one layout visible.
        if(!vo.getSendid().equals(userid)){
            holder.rl_user.setVisibility(View.GONE);
            holder.rl_me.setVisibility(View.VISIBLE);
            holder.tv_me_content.setText(vo.getContent());
            ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + list.get(position).getSendavatar(), holder.iv_me_icon);
        }
        if(vo.getSendid().equals(userid)){
            holder.rl_user.setVisibility(View.VISIBLE);
            holder.rl_me.setVisibility(View.GONE);
            holder.tv_user_content.setText(vo.getContent());
            ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + list.get(position).getSendavatar(), holder.iv_user_icon);
        }
        // Both icons get a listener on every bind, including the hidden one. Each listener reads
        // the sender id from the list at click time, using the captured position.
        holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getSendid()));
            }
        });
        holder.iv_me_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getSendid()));
            }
        });
        return convertView;
    }
    class ViewHolder {
        RelativeLayout rl_user,rl_me;
        TextView tv_user_content,tv_me_content;
        RoundImageView iv_me_icon,iv_user_icon;
    }
}
