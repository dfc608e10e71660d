/*
 * Builds the rows of a saved-items list from a PartinListVo, one row per entry. Each inflated row
 * holds two sub-layouts, and getView shows one of them according to the entry's missiontype (0 or
 * 1), fills it from the entry, and wires its buttons to the externally set OnClickListener. Views
 * are cached in a ViewHolder kept as the row's tag, so every value must be set again on each bind.
 * The adapter fields currentDate, finishDate, remainsDays and splits are scratch state shared by
 * getView and the missiontype 1 join click handler. Only missiontype 0 and 1 get their views
 * filled.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.PartinItemVo;
import com.dorlalor.vo.PartinListVo;

import java.text.ParseException;

/**
 * 收藏列表adapter
 */
public class ShouCangAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build LoadImage instances, read colors from resources and start
     * MineActivity from avatar clicks.
     */
    Context context;//上下文
    /**
     * Row source. getCount reads its size on every call and getView indexes it by position, so the
     * row count follows the list's current size.
     */
    private PartinListVo list;//ShowAbility 集合
    /**
     * Receiver for row button clicks. It may be null: every handler checks it at click time, so a
     * listener set after rows are drawn still gets their clicks.
     */
    private OnClickListener onClickListener;

    /**
     * Reassigned at the start of every getView call, so it only describes the row being bound. The
     * click handlers therefore read list.get(position) instead of this field, which by click time
     * points at whichever row was bound last.
     */
    private PartinItemVo partinItemVo;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Can be called at any time; handlers look the field up when clicked rather than capturing it
     * at bind time.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the given list reference and context; a null list is allowed and gives an empty
     * adapter.
     */
    public ShouCangAdapter(PartinListVo list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns no data object; code needing a row's data must go through the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Shared scratch values for the deadline calculation. Both getView and the missiontype 1 join
     * click handler overwrite them, so they hold whatever the most recent calculation produced,
     * not necessarily the values of the row being drawn.
     */
    private String currentDate;
    private String finishDate;
    private String remainsDays;
    /**
     * Holds the pieces of the dateDiff result after splitting on "a": index 0 days, 1 hours, 2
     * minutes.
     */
    private String[] splits;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and all its child views looked up once; later binds of the same
        // row skip both steps by reading the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here and the list attaches
            // it itself after getView returns.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shou_cang, null);
            //悬赏
            holder.mRewardLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_reward);
            // Both sub-layouts live in the same inflated row; each bind shows one and sets the
            // other to GONE.
            holder.mShowAbilityLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_ability);
            //大鱼海棠 头像
            holder.mAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_avatar);
            //名字
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_name);
            //时间
            holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_time);
            //三张图片box
            holder.mShowThreePhotoFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_show_ability_three);
            //三张图片1
            holder.mShowOneImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_one);
            //三张图片2
            holder.mShowTwoImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_two);
            //三张图片3
            holder.mShowThreeImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_three);
            //共*张
            holder.mShowThreePhotoCountTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_photo_count);
            //大鱼海棠 内容
            holder.mContentTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_content);
            //参与人数
            holder.mPartCountTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_part_count);
            //评论
            holder.mCommentTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_comment);
            //收藏
            holder.mCollectImageView = (ImageView) convertView.findViewById(R.id.tv_show_ability_collect_information);
            //分享
            holder.mShareTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_share);
            //打赏
            holder.mDaShangTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_dashang);
            //大鱼海棠 九张图片
            holder.mLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_one);
            // Nine small avatar slots for the missiontype 0 layout, filled in order from the
            // entry's member list.
            holder.mLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_two);
            holder.mLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_three);
            holder.mLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_four);
            holder.mLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_five);
            holder.mLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_six);
            holder.mLittileSevenImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_seven);
            holder.mLittileEightImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_eight);
            holder.mLittileNineImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_nine);

            //悬赏程序
            //悬赏 头像
            holder.mRewardAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_reward_avatar);
            //悬赏 姓名
            holder.mRewardNameTextView = (TextView) convertView.findViewById(R.id.tv_reward_name);
            //悬赏 发布时间
            holder.mRewardTimeTextView = (TextView) convertView.findViewById(R.id.tv_reward_time);
            //悬赏 图片
            holder.mRewardShowOneImageView = (ImageView) convertView.findViewById(R.id.iv_one);
            //悬赏 金额
            holder.mRewardRemainsNumberTextView = (TextView) convertView.findViewById(R.id.tv_reward_cash_or_redpocket_number);
            //悬赏 有多少人参与过
            holder.mRewardPartCountTextView = (TextView) convertView.findViewById(R.id.tv_reward_part_count);
            //悬赏 2/3份
            holder.mRewardJoinNumberTextView = (TextView) convertView.findViewById(R.id.tv_reward_join_number);
            //悬赏 评论数
            holder.mRewardCommentTextView = (TextView) convertView.findViewById(R.id.tv_reward_comment);
            //悬赏 收藏
            holder.mRewardCollectRl = (RelativeLayout) convertView.findViewById(R.id.rl_reward_collect_information);
            //悬赏 分享
            holder.mRewardShareTextView = (TextView) convertView.findViewById(R.id.tv_reward_share);
            //悬赏 打赏
            holder.mRewardDaShangTextView = (TextView) convertView.findViewById(R.id.tv_reward_dashang);
            //悬赏 收藏图标
            holder.mRewardCollectImageView = (ImageView) convertView.findViewById(R.id.iv_reward_collect_information);
            //悬赏 查看详情部分
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
            // Nine small avatar slots for the missiontype 1 layout, filled the same way as the
            // missiontype 0 set.
            holder.mRewardLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_one);
            holder.mRewardLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_two);
            holder.mRewardLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_three);
            holder.mRewardLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_four);
            holder.mRewardLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_five);
            holder.mRewardLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_six);
            holder.mRewardLittileSevenImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_seven);
            holder.mRewardLittileEightImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_eight);
            holder.mRewardLittileNineImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_nine);
            //悬赏 内容
            holder.mRewardContentTextView = (TextView) convertView.findViewById(R.id.tv_reward_content);
            //悬赏快递悬赏容器
            holder.mRewardXuanShang = (RelativeLayout) convertView.findViewById(R.id.rl_reward_xuanshang);//悬赏
            // Its background switches between the yellow_doing and yellow_ndoing drawables
            // depending on whether time remains.
            holder.mImageViewOne = (ImageView) convertView.findViewById(R.id.imageView1);
            // Storing the holder as the tag lets a recycled row skip all the findViewById calls
            // above.
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous entry's values, which is why every branch
            // below sets visibility, text, colors and backgrounds explicitly.
            holder = (ViewHolder) convertView.getTag();
        }

        // Cached for the fill code below; the click handlers do not read it.
        partinItemVo = list.get(position);


        // Fills the missiontype 0 sub-layout and hides the missiontype 1 one.
        if (list.get(position).getMissiontype() == 0) {
            // Orange background and white text are set on each bind so this button never keeps
            // styling from an earlier row.
            holder.mDaShangTextView.setBackgroundResource(R.drawable.button_bg_orange);
            holder.mDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.mShowAbilityLinearLayout.setVisibility(View.VISIBLE);
            holder.mRewardLinearLayout.setVisibility(View.GONE);
            //大鱼海棠 头像
            LoadImage li = new LoadImage(context, 1);
            // Avatar path from the entry is handed to LoadImage's default base URL variant.
            li.displayDefaultBaseUrl(holder.mAvatarImageView, list.get(position).getAvatar());
            //大鱼海棠 姓名
            holder.mNameTextView.setText(partinItemVo.getNickname());
            //大鱼海棠 进入个人界面
            holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens MineActivity with the entry's userid under the "id" extra; the entry
                    // is looked up at click time by the captured position.
                    context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getUserid()));
                }
            });
            //大鱼海棠 内容
            holder.mContentTextView.setText(partinItemVo.getContent());
            //大鱼海棠 时间
            holder.mTimeTextView.setText(TimeUtils.ToTimeString(partinItemVo.getCreatetime()));
            //大鱼海棠 判断是否显示第二个图片、第三个图片
            if (partinItemVo.getPhoto().size() >= 2) {
                holder.mShowTwoImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mShowTwoImageView.setVisibility(View.INVISIBLE);
            }
            // The third slot is a frame that also holds the photo count text, so hiding the frame
            // hides both.
            if (partinItemVo.getPhoto().size() >= 3) {
                holder.mShowThreePhotoFrameLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mShowThreePhotoFrameLayout.setVisibility(View.INVISIBLE);
            }
            //大鱼海棠 图片小于3张就用多少张循环 否则就用3张循环
            for (int i = 0; i < (partinItemVo.getPhoto().size() >= 3 ? 3 : partinItemVo.getPhoto().size()); i++) {
                if (i == 0) {
                    // Each preview URL is basePicUrl plus "/" plus the stored photo entry.
                    new LoadImage(context).display(holder.mShowOneImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(0));
                }
                if (i == 1) {
                    new LoadImage(context).display(holder.mShowTwoImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(1));
                }
                if (i == 2) {
                    new LoadImage(context).display(holder.mShowThreeImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(2));
                }
            }
            //共*张
            holder.mShowThreePhotoCountTextView.setText("共" + partinItemVo.getPhoto().size() + "张");
            //*个人打赏过
            holder.mPartCountTextView.setText(partinItemVo.getMember().size() + "个人打赏过");
            //评论数
            holder.mCommentTextView.setText("" + partinItemVo.getCommentcount());
            //收藏
            holder.mCollectImageView.setBackgroundResource(R.drawable.has_collection);
            //大鱼海棠 九张图片
            setImageVisible(holder);
            // Member i goes into slot i+1. Example: 4 members make slots one to four visible and
            // leave five to nine hidden; members past the ninth match no branch and get no slot.
            for (int i = 0; i < list.get(position).getMember().size(); i++) {
                if (i == 0) {
                    holder.mLittileOneImageView.setVisibility(View.VISIBLE);
                    // Each member entry is used as an avatar path through the default base URL
                    // loader.
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileOneImageView, list.get(position).getMember().get(i));
                }
                if (i == 1) {
                    holder.mLittileTwoImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileTwoImageView, list.get(position).getMember().get(i));
                }
                if (i == 2) {
                    holder.mLittileThreeImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileThreeImageView, list.get(position).getMember().get(i));
                }
                if (i == 3) {
                    holder.mLittileFourImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileFourImageView, list.get(position).getMember().get(i));
                }
                if (i == 4) {
                    holder.mLittileFiveImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileFiveImageView, list.get(position).getMember().get(i));
                }
                if (i == 5) {
                    holder.mLittileSixImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileSixImageView, list.get(position).getMember().get(i));
                }
                if (i == 6) {
                    holder.mLittileSevenImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileSevenImageView, list.get(position).getMember().get(i));
                }
                if (i == 7) {
                    holder.mLittileEightImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileEightImageView, list.get(position).getMember().get(i));
                }
                if (i == 8) {
                    holder.mLittileNineImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mLittileNineImageView, list.get(position).getMember().get(i));
                }
            }
            // Comment button passes the position and the entry id read at click time; nothing
            // happens while no listener is set.
            holder.mCommentTextView.setOnClickListener(new View.OnClickListener() {//评论

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onShowAbilityComment(position, id);
                    }
                }
            });
            // Collect icon click reports the position and entry id to the listener.
            holder.mCollectImageView.setOnClickListener(new View.OnClickListener() {//收藏

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onShowAbilityCollect(position, id);
                    }
                }
            });
            // Share button reports the position and entry id to the listener.
            holder.mShareTextView.setOnClickListener(new View.OnClickListener() {//分享

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();      // 获取点击分享的ID
                        onClickListener.onShowAbilityShare(position, id);      //调用接口
                    }
                }
            });
            // Button click also tells the listener whether the entry belongs to the current user.
            holder.mDaShangTextView.setOnClickListener(new View.OnClickListener() {//打赏
                // Field of this anonymous listener, recomputed on every click before being passed
                // on.
                private boolean isOwn;

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        String nickname = list.get(position).getNickname();
                        String userId = list.get(position).getUserid();
                        // Compares the user id stored in ArtSharedPreferences with the entry's
                        // userid; readUserId() is the receiver, so the entry's userid may be null
                        // here.
                        if (ArtSharedPreferences.readUserId().equals(userId)) {
                            isOwn = true;
                        } else {
                            isOwn = false;
                        }
                        onClickListener.onShowAbilityDaShang(position, id, nickname, isOwn);
                    }
                }
            });
        }


        // Fills the missiontype 1 sub-layout; both this check and the one above read the same
        // field, so at most one of them runs per bind.
        if (list.get(position).getMissiontype() == 1) {
            holder.mShowAbilityLinearLayout.setVisibility(View.GONE);
            holder.mRewardLinearLayout.setVisibility(View.VISIBLE);
            // The container is set VISIBLE on each bind of this layout.
            holder.mRewardXuanShang.setVisibility(View.VISIBLE);
            //悬赏 头像
            LoadImage li = new LoadImage(context, 1);
            // Avatar loading uses the same LoadImage variant as the missiontype 0 avatar.
            li.displayDefaultBaseUrl(holder.mRewardAvatarImageView, list.get(position).getAvatar());
            //悬赏 头像点击事件
            holder.mRewardAvatarImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same profile navigation as the missiontype 0 avatar, using this entry's
                    // userid.
                    context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.get(position).getUserid()));
                }
            });

            //悬赏 姓名
            holder.mRewardNameTextView.setText(partinItemVo.getNickname());
            //悬赏 内容
            holder.mRewardContentTextView.setText(partinItemVo.getContent());//悬赏内容
            //悬赏 时间

            try {
                // Both the current time and the deadline are formatted to minute precision with
                // the same pattern before dateDiff compares them, so seconds play no part in the
                // remaining time.
                currentDate = TimeUtils.getSelectDay(0, "yyyy-MM-dd HH:mm");
                // The deadline is three days after creation.
                finishDate = TimeUtils.longToString(partinItemVo.getCreatetime() + 259200000L, "yyyy-MM-dd HH:mm");
                // The result is the time from now until the deadline, as a string that is split
                // below.
                remainsDays = TimeUtils.dateDiff(currentDate, finishDate, "yyyy-MM-dd HH:mm");
                splits = new String[3];
                // The parsing below expects dateDiff to return three integer fields separated by
                // "a": days, then hours, then minutes left until finishDate.
                splits = remainsDays.split("a");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Days left decide the label: 2 or 3 show "今天", 1 shows "1天前" and 0 shows "2天前".
            if (Integer.parseInt(splits[0]) == 2 || Integer.parseInt(splits[0]) == 3) { //第0天
                // Example: splits of "2", "5", "30" give "今天(剩余2天5小时30分)" with the in-progress
                // colors.
                holder.mRewardTimeTextView.setText("今天(剩余" + Integer.parseInt(splits[0]) + "天" + Integer.parseInt(splits[1]) + "小时" + Integer.parseInt(splits[2]) + "分)");
                // In-progress styling: not_join text colors, the yellow_doing badge and an orange
                // button; the three branches below set the same values so recycled rows lose any
                // ended styling.
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);
                holder.mRewardDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白色
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                // type 1 gets the cash icon and type 0 the red_pocket icon; other type values set
                // no icon here.
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else if (Integer.parseInt(splits[0]) == 1) {//1天
                // Example: "1", "4", "10" give "1天前(剩余1天4小时10分)".
                holder.mRewardTimeTextView.setText("1天前(剩余" + Integer.parseInt(splits[0]) + "天" + Integer.parseInt(splits[1]) + "小时" + Integer.parseInt(splits[2]) + "分)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);
                holder.mRewardDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白色
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else if ((Integer.parseInt(splits[0]) == 0) && (Integer.parseInt(splits[1]) > 0)) {//2天
                // With no whole days left but hours remaining, the days part is left out. Example:
                // "0", "5", "20" give "2天前(剩余5小时20分)".
                holder.mRewardTimeTextView.setText("2天前(剩余" + Integer.parseInt(splits[1]) + "小时" + Integer.parseInt(splits[2]) + "分)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);
                holder.mRewardDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白色
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else if ((Integer.parseInt(splits[0]) == 0) && (Integer.parseInt(splits[1]) == 0) && (Integer.parseInt(splits[2]) > 0)) {//2天
                // With only minutes remaining the label shows just those. Example: "0", "0", "15"
                // give "2天前(剩余15分)".
                holder.mRewardTimeTextView.setText("2天前(剩余" + Integer.parseInt(splits[2]) + "分)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardDaShangTextView.setBackgroundResource(R.drawable.button_bg_reward_orange);
                holder.mRewardDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白色
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else {
                // Reached when none of the cases above match, such as "0a0a0" or a negative day
                // count. Example: days of -1 give 3 - (-1) = 4, so the label reads "4天前(悬赏已结束)";
                // "0a-2a0" gives "3天前(悬赏已结束)".
                holder.mRewardTimeTextView.setText((3 - Integer.parseInt(splits[0])) + "天前(悬赏已结束)");
                // Ended styling: gray text, the yellow_ndoing badge, a gray button and gray amount
                // icons replace the in-progress look.
                holder.mRewardTimeTextView.setTextColor(Color.GRAY);
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_ndoing);
                holder.mRewardDaShangTextView.setBackgroundResource(R.drawable.button_bg_gray);
                holder.mRewardDaShangTextView.setTextColor(context.getResources().getColor(android.R.color.white));//白色
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));
                // These two checks pick the gray variants of the cash and red_pocket icons.
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash_gray, 0, 0, 0);
                }
                if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_gray, 0, 0, 0);
                }
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));
            }

            //悬赏 金额

            holder.mRewardRemainsNumberTextView.setText(partinItemVo.getMoney() + "");
            //查看详情部分
            if (partinItemVo.getPhoto().size() > 0) {
                holder.mLinearLayout.setVisibility(View.VISIBLE);
                new LoadImage(context).display(holder.mRewardShowOneImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(0));
            } else {
                holder.mLinearLayout.setVisibility(View.GONE);
            }
            //*个人参与过
            holder.mRewardPartCountTextView.setText(partinItemVo.getMember().size() + "个人参与过");
            //(2/3份)
            holder.mRewardJoinNumberTextView.setText("(" + partinItemVo.getLeftcount() + "/" + partinItemVo.getTotal() + "份)");
            //评论数
            if (partinItemVo.toString().contains("commentcount")) {
                holder.mRewardCommentTextView.setText("" + partinItemVo.getCommentcount());
            } else {
                holder.mRewardCommentTextView.setText("0");
            }
            //收藏
            holder.mRewardCollectImageView.setBackgroundResource(R.drawable.has_collection);
            //悬赏 九张图片
            setImageVisible(holder);
            // Same slot mapping as above: member i fills slot i+1 and only the first nine members
            // are shown.
            for (int i = 0; i < list.get(position).getMember().size(); i++) {
                if (i == 0) {
                    holder.mRewardLittileOneImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileOneImageView, list.get(position).getMember().get(i));
                }
                if (i == 1) {
                    holder.mRewardLittileTwoImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileTwoImageView, list.get(position).getMember().get(i));
                }
                if (i == 2) {
                    holder.mRewardLittileThreeImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileThreeImageView, list.get(position).getMember().get(i));
                }
                if (i == 3) {
                    holder.mRewardLittileFourImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileFourImageView, list.get(position).getMember().get(i));
                }
                if (i == 4) {
                    holder.mRewardLittileFiveImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileFiveImageView, list.get(position).getMember().get(i));
                }
                if (i == 5) {
                    holder.mRewardLittileSixImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileSixImageView, list.get(position).getMember().get(i));
                }
                if (i == 6) {
                    holder.mRewardLittileSevenImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileSevenImageView, list.get(position).getMember().get(i));
                }
                if (i == 7) {
                    holder.mRewardLittileEightImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileEightImageView, list.get(position).getMember().get(i));
                }
                if (i == 8) {
                    holder.mRewardLittileNineImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context, 1).displayDefaultBaseUrl(holder.mRewardLittileNineImageView, list.get(position).getMember().get(i));
                }
            }

            // The click target is the whole collect container, not just the icon inside it.
            holder.mRewardCollectRl.setOnClickListener(new View.OnClickListener() {//收藏

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onRewardCollect(position, id);
                    }
                }
            });
            // Share button reports the position and entry id to the listener.
            holder.mRewardShareTextView.setOnClickListener(new View.OnClickListener() {//分享

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();      // 获取点击分享的ID
                        onClickListener.onRewardShare(position, id);      //调用接口
                    }
                }
            });
            // Besides ownership, this handler works out at click time whether the deadline has
            // passed before calling the listener.
            holder.mRewardDaShangTextView.setOnClickListener(new View.OnClickListener() {//打赏
                // Both flags are fields of this anonymous listener, recomputed on every click.
                private boolean isOwn;
                private boolean isOver;

                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        String nickname = list.get(position).getNickname();
                        String userId = list.get(position).getUserid();
                        if (ArtSharedPreferences.readUserId().equals(userId)) {
                            isOwn = true;
                        } else {
                            isOwn = false;
                        }
                        try {
                            // Writes the adapter's shared scratch fields, replacing whatever the
                            // last getView call left in them.
                            currentDate = TimeUtils.getSelectDay(0, "yyyy-MM-dd HH:mm");
                            // Deadline is computed exactly as in getView, creation time plus three
                            // days, from the entry read at click time.
                            finishDate = TimeUtils.longToString(list.get(position).getCreatetime() + 259200000L, "yyyy-MM-dd HH:mm");
                            remainsDays = TimeUtils.dateDiff(currentDate, finishDate, "yyyy-MM-dd HH:mm");
                            splits = new String[3];
                            splits = remainsDays.split("a");

                            // Over once no time is left, as the row's ended label shows: no days,
                            // hours or minutes left, e.g. "0a0a0", "0a-2a0" or "0a0a-5". This is
                            // worked out again at click time, so a row left on screen past the
                            // deadline reports its current state rather than the state it had when
                            // it was drawn.
                            if(Integer.parseInt(splits[0]) <= 0 && Integer.parseInt(splits[1]) <= 0 && Integer.parseInt(splits[2]) <= 0) {
                                isOver = true;
                            } else {
                                isOver = false;
                            }
                            // Reached only when the date parsing above succeeded; if it throws,
                            // the listener is not called for this click.
                            onClickListener.onRewardJoin(position, id, nickname, isOver, isOwn);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }


        // The same view is returned whether freshly inflated or recycled.
        return convertView;
    }

    /**
     * Sets all eighteen avatar slots of both layouts to INVISIBLE, whichever layout is being
     * bound, so the fill loops only need to make the used slots visible; INVISIBLE keeps the row
     * height steady.
     */
    private void setImageVisible(ViewHolder holder) {
        holder.mLittileOneImageView.setVisibility(View.INVISIBLE);
        holder.mLittileTwoImageView.setVisibility(View.INVISIBLE);
        holder.mLittileThreeImageView.setVisibility(View.INVISIBLE);
        holder.mLittileFourImageView.setVisibility(View.INVISIBLE);
        holder.mLittileFiveImageView.setVisibility(View.INVISIBLE);
        holder.mLittileSixImageView.setVisibility(View.INVISIBLE);
        holder.mLittileSevenImageView.setVisibility(View.INVISIBLE);
        holder.mLittileEightImageView.setVisibility(View.INVISIBLE);
        holder.mLittileNineImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileOneImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileTwoImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileThreeImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileFourImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileFiveImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileSixImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileSevenImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileEightImageView.setVisibility(View.INVISIBLE);
        holder.mRewardLittileNineImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the child views of one inflated row, found once and stored as its tag so rebinding
     * avoids repeated lookups.
     */
    class ViewHolder {
        /**
         * Root of the missiontype 1 sub-layout, shown only for those entries.
         */
        LinearLayout mRewardLinearLayout;
        /**
         * Root of the missiontype 0 sub-layout, shown only for those entries.
         */
        LinearLayout mShowAbilityLinearLayout;
        //大鱼海棠
        //头像
        ImageView mAvatarImageView;
        //名字
        TextView mNameTextView;
        //时间
        TextView mTimeTextView;
        //三张图片box
        FrameLayout mShowThreePhotoFrameLayout;
        //三张图片1
        ImageView mShowOneImageView;
        //三张图片2
        ImageView mShowTwoImageView;
        //三张图片3
        ImageView mShowThreeImageView;
        //共*张
        TextView mShowThreePhotoCountTextView;
        //大鱼海棠 内容
        TextView mContentTextView;
        //参与人数
        TextView mPartCountTextView;
        //评论
        TextView mCommentTextView;
        //收藏
        ImageView mCollectImageView;
        //分享
        TextView mShareTextView;
        //打赏
        TextView mDaShangTextView;
        //大鱼海棠 九张图片
        ImageView mLittileOneImageView;
        ImageView mLittileTwoImageView;
        ImageView mLittileThreeImageView;
        ImageView mLittileFourImageView;
        ImageView mLittileFiveImageView;
        ImageView mLittileSixImageView;
        ImageView mLittileSevenImageView;
        ImageView mLittileEightImageView;
        ImageView mLittileNineImageView;

        //悬赏程序
        //悬赏 头像
        ImageView mRewardAvatarImageView;
        //悬赏 姓名
        TextView mRewardNameTextView;
        //悬赏 发布时间
        TextView mRewardTimeTextView;
        //悬赏 图片
        ImageView mRewardShowOneImageView;
        //悬赏 金额
        TextView mRewardRemainsNumberTextView;
        //悬赏 有多少人参与过
        TextView mRewardPartCountTextView;
        //悬赏 2/3份
        TextView mRewardJoinNumberTextView;
        //悬赏 评论数
        TextView mRewardCommentTextView;
        //悬赏 收藏
        RelativeLayout mRewardCollectRl;
        //悬赏 分享
        TextView mRewardShareTextView;
        //悬赏 打赏
        TextView mRewardDaShangTextView;
        //悬赏 收藏图标
        ImageView mRewardCollectImageView;
		/*悬赏 查看详情部分*/

        LinearLayout mLinearLayout;
        ImageView mRewardLittileOneImageView;
        ImageView mRewardLittileTwoImageView;
        ImageView mRewardLittileThreeImageView;
        ImageView mRewardLittileFourImageView;
        ImageView mRewardLittileFiveImageView;
        ImageView mRewardLittileSixImageView;
        ImageView mRewardLittileSevenImageView;
        ImageView mRewardLittileEightImageView;
        ImageView mRewardLittileNineImageView;
        //悬赏 内容
        TextView mRewardContentTextView;
        //悬赏快递悬赏容器
        RelativeLayout mRewardXuanShang;
        /**
         * Badge whose background marks whether the entry still has time left.
         */
        ImageView mImageViewOne;

    }

    /**
     * 评论、打赏、收藏、分享接口
     */
    public interface OnClickListener {
        /**
         * Called with the row position and entry id when the missiontype 0 comment button is
         * clicked.
         */
        public void onShowAbilityComment(int position, String id);

        /**
         * Called when the missiontype 0 collect icon is clicked.
         */
        public void onShowAbilityCollect(int position, String id);

        /**
         * Called when the missiontype 0 share button is clicked.
         */
        public void onShowAbilityShare(int position, String id);

        /**
         * isOwn is true when the stored user id equals the entry's userid; nickname is the entry's
         * nickname.
         */
        public void onShowAbilityDaShang(int position, String id, String nickname, boolean isOwn);

        /**
         * Called when the missiontype 1 collect container is clicked.
         */
        public void onRewardCollect(int position, String id);

        /**
         * Called when the missiontype 1 share button is clicked.
         */
        public void onRewardShare(int position, String id);

        /**
         * isOver is true when days, hours and minutes left are all zero or below at click time;
         * not called if the date parsing fails.
         */
        public void onRewardJoin(int position, String id, String nickname, boolean isOver, boolean isOwn);
    }

}
