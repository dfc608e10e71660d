/*
 * Shows the comments on a skill detail page in a ListView, one row per entry of a
 * ShowSkillDetailsCommentsListVo. getView inflates list_showskill_item_comments_list once per
 * recycled view and caches the views of both a comments layout and a reward layout in a ViewHolder
 * tag. Each bind shows the comments layout and hides the reward layout. It then loads the
 * commenter's avatar and sets the content and the formatted time. The avatar opens MineActivity
 * for the commenter's user id.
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
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.vo.ShowSkillDetailsCommentsListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowSkillDetailCommentsListAdapter extends BaseAdapter {

    private ShowSkillDetailsCommentsListVo list;
    private Context context;

    public ShowSkillDetailCommentsListAdapter(Context context, ShowSkillDetailsCommentsListVo list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving 0 rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Both getItem and getItemId return the position itself rather than the entry.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_showskill_item_comments_list, null);

            holder.mCommentsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.showskill_item);
            holder.mRewardRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.showskill_item_reward);

            holder.iv_icon = (ImageView) convertView.findViewById(R.id.showskill_details_comments_iv_icon);
            holder.tv_content = (TextView) convertView.findViewById(R.id.showskill_details_comments_tv_name);
            holder.tv_data = (TextView) convertView.findViewById(R.id.showskill_details_comments_tv_data);

            holder.iv_reward_icon = (ImageView) convertView.findViewById(R.id.showskill_details_item_iv_icon);
            holder.tv_reward_dashang = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_dashang);
            holder.tv_reward_content = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_name);
            holder.tv_reward_data = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_data);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println(list.size()+"为什么会这样呢");
        // Visibility is set on every bind, so a recycled view always comes back with the comments
        // layout shown and the reward layout hidden.
        holder.mCommentsRelativeLayout.setVisibility(View.VISIBLE);
        holder.mRewardRelativeLayout.setVisibility(View.GONE);

        // The avatar URL is EnigmaHttp.basePicUrl, then a slash, then the avatar path of the entry
        // at this position.
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+list.get(position).getAvatar(), holder.iv_icon);
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getUserid()));
            }
        });


        // The reward icon gets the same kind of listener as the comment icon and opens
        // MineActivity for the user id of the entry at this position.
        holder.iv_reward_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getUserid()));
            }
        });
        // The entry's getTime() value is passed to CommonUtil.getStandardDate, and the returned
        // text is shown as the date.
        holder.tv_data.setText(CommonUtil.getStandardDate(list.get(position).getTime()));
        holder.tv_content.setText(list.get(position).getContent());



        return convertView;
    }

    /**
     * Holds every view found at inflation so that later binds of a recycled view skip
     * findViewById.
     */
    class ViewHolder {

        private ImageView iv_icon, iv_reward_icon;
        private TextView tv_content, tv_data, tv_reward_content, tv_reward_dashang, tv_reward_data;

        RelativeLayout mCommentsRelativeLayout, mRewardRelativeLayout;
    }
}
