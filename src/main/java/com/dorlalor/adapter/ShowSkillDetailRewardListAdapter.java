/*
 * Shows each tip in a ShowSkillDetailsPlayRewardListVo as a row of the comment row layout, with
 * the comment section hidden and the reward section shown. A row holds the tipper's avatar, loaded
 * from EnigmaHttp.basePicUrl and opening MineActivity with that user's id when tapped; the
 * nickname; the amount text with an optional note; and a date formatted by
 * CommonUtil.getStandardDate. Views are found once at inflation and kept in a ViewHolder in the
 * row's tag.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.dorlalor.vo.ShowSkillDetailsPlayRewardItemVo;
import com.dorlalor.vo.ShowSkillDetailsPlayRewardListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adapter for the tips under a skill detail. It shares the comment row layout and fills only its
 * reward section: who tipped, how much with the note, and when.
 */
public class ShowSkillDetailRewardListAdapter extends BaseAdapter {

    private ShowSkillDetailsPlayRewardListVo list;
    private Context context;

    public ShowSkillDetailRewardListAdapter(Context context, ShowSkillDetailsPlayRewardListVo list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // The item is only its position; callers read the tip from the list themselves.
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
            holder.iv_reward_icon = (ImageView) convertView.findViewById(R.id.showskill_details_item_iv_icon);
            holder.tv_reward_dashang = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_dashang);
            holder.tv_reward_name = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_name);
            holder.tv_reward_data = (TextView) convertView.findViewById(R.id.showskill_details_item_tv_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both visibilities are set on every bind, so a recycled row always shows only the reward
        // part.
        holder.mCommentsRelativeLayout.setVisibility(View.GONE);
        holder.mRewardRelativeLayout.setVisibility(View.VISIBLE);

        final ShowSkillDetailsPlayRewardItemVo item = list.get(position);
        // The avatar URL is the base address, a slash, then the avatar path from the item.
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + item.getAvatar(), holder.iv_reward_icon);
        // The listener is replaced on each bind, so it opens the user of this row's item, not of
        // the item a recycled row showed before.
        holder.iv_reward_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MineActivity.class).putExtra("id", item.getUserid()));
            }
        });
        holder.tv_reward_name.setText(item.getNickname());
        // Type 1 is cash, type 0 red packets.
        String dashang = item.getType() == 1 ? "打赏了" + item.getMoney() + "元" : "打赏了" + item.getMoney() + "个红包";
        // Any type other than 1 takes the red-packet wording. A non-empty note is appended after a
        // full-width colon, e.g. type 1, money 5, note 好 gives 打赏了5元：好.
        if (!TextUtils.isEmpty(item.getContent())) {
            dashang = dashang + "：" + item.getContent();
        }
        holder.tv_reward_dashang.setText(dashang);
        holder.tv_reward_data.setText(CommonUtil.getStandardDate(item.getTime()));
        return convertView;
    }

    /**
     * Fields are filled once when the row is inflated and reused on every later bind.
     */
    class ViewHolder {

        private ImageView iv_reward_icon;
        private TextView tv_reward_name, tv_reward_dashang, tv_reward_data;

        RelativeLayout mCommentsRelativeLayout, mRewardRelativeLayout;
    }
}
