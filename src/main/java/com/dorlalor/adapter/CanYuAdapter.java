/*
 * Binds a PartinListVo into rows of an adapter-backed list. Each row inflates one layout that
 * holds two sections, and the item's missiontype picks which one is shown: 0 for a photo-and-tips
 * section, 1 for a reward section with a countdown. getView fills a cached ViewHolder, clears both
 * nine-slot member avatar grids through setImageVisible, loads images through LoadImage, and
 * attaches click handlers. Those handlers pass the row position and item id to the OnClickListener
 * the owner sets. The scratch fields for dates and for the current item are shared by every call
 * and overwritten on each bind.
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
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.PartinItemVo;
import com.dorlalor.vo.PartinListVo;

import java.text.ParseException;
import java.util.List;

/**
 * Row content is rebuilt from list and collectionList on each getView call. The only per-row state
 * that survives recycling is the ViewHolder and whatever views a branch leaves untouched.
 */
public class CanYuAdapter extends BaseAdapter {

    /**
     * Holds the countdown string split into three numeric parts for the reward row being bound.
     * The branches in getView read them as days, hours and minutes, matching the labels they
     * print.
     */
    private String[] splits;
    /**
     * Raw result of TimeUtils.dateDiff between now and the deadline, before it is split on the
     * letter a.
     */
    private String remainsDays;
    /**
     * Current time and the deadline, both formatted as yyyy-MM-dd HH:mm. They serve only as the
     * two inputs to dateDiff, so both must use the same pattern.
     */
    private String currentDate;
    private String finishDate;
    /**
     * Item source. getCount reads its size, and getView and every click handler read items from it
     * by position.
     */
    private PartinListVo list;
    /**
     * Ids compared with each item's getId(). A row whose id is in this list gets the
     * has_collection background instead of collect_information.
     */
    private List<String> collectionList;
    /**
     * Item of the row most recently bound, overwritten on every getView call. Click handlers read
     * list.get(position) at click time instead of this field, because by then it may point at
     * another row.
     */
    private PartinItemVo partinItemVo;
    /**
     * Used to inflate rows, build LoadImage instances, read colors and start MineActivity.
     */
    Context context;
    /**
     * Receiver for row actions. Every handler checks it for null, so clicks do nothing until one
     * is set.
     */
    private CanYuAdapter.OnClickListener onClickListener;

    public CanYuAdapter.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * May be called after rows are bound. Handlers read this field when clicked rather than when
     * attached, so a listener set later still receives clicks from rows already on screen.
     */
    public void setOnClickListener(CanYuAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the given references as they are. Later changes to list or collectionList show up the
     * next time rows are bound.
     */
    public CanYuAdapter(PartinListVo list, List<String> collectionList, Context context) {
        this.list = list;
        this.collectionList = collectionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked to read from it.
        return list == null ? 0 : list.size();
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
      ViewHolder holder = null;
        // findViewById runs only on this inflate path. Recycled rows get their views from the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.item_shou_cang, null);
            holder.mRewardLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_reward);
            holder.mShowAbilityLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_ability);
            //1.整体
            holder.mAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_avatar);//头像
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_name);//姓名
            holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_time);//时间
            //2.图片
            holder.mShowThreePhotoFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_show_ability_three);
            holder.mShowOneImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_one);
            holder.mShowTwoImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_two);
            holder.mShowThreeImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_three);
            holder.mShowThreePhotoCountTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_photo_count);
            //3.主要内容
            holder.mContentTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_content);
            holder.mPartCountTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_part_count);
            holder.mCommentTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_comment);
            holder.mCollectImageView = (ImageView) convertView.findViewById(R.id.tv_show_ability_collect_information);
            holder.mShareTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_share);
            holder.mDaShangTextView = (TextView) convertView.findViewById(R.id.tv_show_ability_dashang);
            //4.联想图片
            holder.mLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_one);
            holder.mLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_two);
            holder.mLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_three);
            holder.mLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_four);
            holder.mLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_five);
            holder.mLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_six);
            holder.mLittileSevenImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_seven);
            holder.mLittileEightImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_eight);
            holder.mLittileNineImageView = (ImageView) convertView.findViewById(R.id.iv_show_ability_join_photo_nine);
            //6.悬赏页面
            holder.mRewardAvatarImageView = (ImageView) convertView.findViewById(R.id.iv_reward_avatar);//头像
            holder.mRewardNameTextView = (TextView) convertView.findViewById(R.id.tv_reward_name);//名字
            holder.mRewardTimeTextView = (TextView) convertView.findViewById(R.id.tv_reward_time);//时间
            //7.悬赏页面截图
            holder.mRewardShowOneImageView = (ImageView) convertView.findViewById(R.id.iv_one);
            //8.悬赏主要内容
            holder.mRewardRemainsNumberTextView = (TextView) convertView.findViewById(R.id.tv_reward_cash_or_redpocket_number);
            holder.mRewardPartCountTextView = (TextView) convertView.findViewById(R.id.tv_reward_part_count);
            holder.mRewardJoinNumberTextView = (TextView) convertView.findViewById(R.id.tv_reward_join_number);
            holder.mRewardCommentTextView = (TextView) convertView.findViewById(R.id.tv_reward_comment);
            holder.mRewardCollectRl = (RelativeLayout) convertView.findViewById(R.id.rl_reward_collect_information);
            holder.mRewardCollectImageView = (ImageView) convertView.findViewById(R.id.iv_reward_collect_information);
            holder.mRewardShareTextView = (TextView) convertView.findViewById(R.id.tv_reward_share);
            holder.mRewardDaShangTextView = (TextView) convertView.findViewById(R.id.tv_reward_dashang);
            //9.悬赏联想图片
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
            holder.mRewardLittileOneImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_one);
            holder.mRewardLittileTwoImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_two);
            holder.mRewardLittileThreeImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_three);
            holder.mRewardLittileFourImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_four);
            holder.mRewardLittileFiveImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_five);
            holder.mRewardLittileSixImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_six);
            holder.mRewardLittileSevenImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_seven);
            holder.mRewardLittileEightImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_eight);
            holder.mRewardLittileNineImageView = (ImageView) convertView.findViewById(R.id.iv_reward_join_photo_nine);
            holder.mRewardContentTextView = (TextView) convertView.findViewById(R.id.tv_reward_content);
            holder.mRewardXuanshang = (RelativeLayout) convertView.findViewById(R.id.rl_reward_xuanshang);
            holder.mImageViewOne = (ImageView) convertView.findViewById(R.id.imageView1);
            // Storing the holder in the tag is what lets the else branch below skip the view
            // lookups for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cached for the binding code below. The click handlers deliberately fetch the item again
        // by position.
        partinItemVo = list.get(position);
        // Photo-and-tips section. Showing it and hiding the reward section is required because a
        // recycled row may last have shown the other section.
        if (list.get(position).getMissiontype() == 0) {
            holder.mShowAbilityLinearLayout.setVisibility(View.VISIBLE);
            holder.mRewardLinearLayout.setVisibility(View.GONE);
            // The avatar path is passed through displayDefaultBaseUrl, while photos below are
            // built into full URLs from EnigmaHttp.basePicUrl.
            LoadImage li = new LoadImage(context,1);
            li.displayDefaultBaseUrl(holder.mAvatarImageView, list.get(position).getAvatar());
            holder.mNameTextView.setText(partinItemVo.getNickname());
            holder.mContentTextView.setText(partinItemVo.getContent());
            holder.mTimeTextView.setText(TimeUtils.ToTimeString(partinItemVo.getCreatetime()));
            // The second and third photo slots use INVISIBLE rather than GONE, so the slots keep
            // their space and the first photo keeps the same size whether one, two or three photos
            // exist.
            if (partinItemVo.getPhoto().size() >= 2) {
                holder.mShowTwoImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mShowTwoImageView.setVisibility(View.INVISIBLE);
            }
            if (partinItemVo.getPhoto().size() >= 3) {
                holder.mShowThreePhotoFrameLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mShowThreePhotoFrameLayout.setVisibility(View.INVISIBLE);
            }
            // Loops over min(photo count, 3). For example, 5 photos load indexes 0, 1 and 2, and 1
            // photo loads only index 0, into the slot the checks above left visible.
            for (int i = 0; i < (partinItemVo.getPhoto().size() >= 3 ? 3 : partinItemVo.getPhoto().size()); i++) {
                if (i == 0) {
                    new LoadImage(context)
                            .display(holder.mShowOneImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(0));
                }
                if (i == 1) {
                    new LoadImage(context).display(holder.mShowTwoImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(1));
                }
                if (i == 2) {
                    new LoadImage(context)
                            .display(holder.mShowThreeImageView, EnigmaHttp.basePicUrl + "/" + partinItemVo.getPhoto().get(2));
                }
            }
            // Shows the full photo count, not the number drawn. With 5 photos three are shown and
            // the text reads 共5张.
            holder.mShowThreePhotoCountTextView.setText("共" + partinItemVo.getPhoto().size() + "张");
            // Counts every member entry, including those past the ninth that get no avatar slot.
            holder.mPartCountTextView.setText(partinItemVo.getMember().size() + "个人打赏过");
            // Checks the item's string form for the text commentcount. If that text is absent, the
            // comment count shows 0 instead of the getter's value.
            if (partinItemVo.toString().contains("commentcount")) {
                holder.mCommentTextView.setText(partinItemVo.getCommentcount() + "");
            } else {
                holder.mCommentTextView.setText("0");
            }
            // A per-row lookup in collectionList. Its cost grows with that list's size on every
            // bind.
            if (collectionList.contains(list.get(position).getId())) {
                holder.mCollectImageView.setBackgroundResource(R.drawable.has_collection);
            } else {
                holder.mCollectImageView.setBackgroundResource(R.drawable.collect_information);
            }
            // Hides all eighteen avatar slots in both sections before the loop shows only the
            // slots this item fills. Without this, a recycled row with fewer members would keep
            // avatars from its earlier item.
            setImageVisible(holder);
            // Only the first nine members get an avatar slot. Members beyond nine are counted in
            // the text above but not drawn. Each member entry is used as an avatar path.
            for (int i = 0; i < list.get(position).getMember().size(); i++) {
                if (i == 0) {
                    holder.mLittileOneImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileOneImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 1) {
                    holder.mLittileTwoImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileTwoImageView, list.get(position).getMember().get
                            (i));
                }
                if (i == 2) {
                    holder.mLittileThreeImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileThreeImageView, list.get(position).getMember().get
                            (i));
                }
                if (i == 3) {
                    holder.mLittileFourImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileFourImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 4) {
                    holder.mLittileFiveImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileFiveImageView, list.get(position).getMember().get
                            (i));
                }
                if (i == 5) {
                    holder.mLittileSixImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileSixImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 6) {
                    holder.mLittileSevenImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileSevenImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 7) {
                    holder.mLittileEightImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileEightImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 8) {
                    holder.mLittileNineImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mLittileNineImageView, list
                            .get(position).getMember().get(i));
                }
            }
            // Listeners are attached on every bind, so a recycled view's old listener is replaced.
            // Each one captures this call's position and reads the list when clicked.
            holder.mCommentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onShowAbilityComment(position, id);
                    }
                }
            });
            holder.mCollectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onShowAbilityCollect(position, id);
                    }
                }
            });
            holder.mShareTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onShowAbilityShare(position, id);
                    }
                }
            });
            // Unlike the other actions, this one also passes the author's nickname, read from the
            // list at click time.
            holder.mDaShangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        String nickname = list.get(position).getNickname();
                        onClickListener.onShowAbilityDaShang(position, id, nickname);
                    }
                }
            });
        }
        // A separate if rather than an else. An item whose missiontype is neither 0 nor 1 matches
        // no branch, and the row is returned without any of its views being bound.
        if (list.get(position).getMissiontype() == 1) {
            holder.mShowAbilityLinearLayout.setVisibility(View.GONE);
            holder.mRewardLinearLayout.setVisibility(View.VISIBLE);
            LoadImage li = new LoadImage(context,1);
            li.displayDefaultBaseUrl(holder.mRewardAvatarImageView, list.get(position).getAvatar());
            // 跳转到他人的页面
            holder.mRewardAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MineActivity with the row item's userid under the extra key id, read
                    // from the list when the avatar is tapped.
                    context.startActivity(
                            new Intent(context, MineActivity.class).putExtra("id", list.get(position)
                                    .getUserid()));
                }
            });
            holder.mRewardNameTextView.setText(partinItemVo.getNickname());
            holder.mRewardContentTextView.setText(partinItemVo.getContent());
            // The reward row in this adapter always hides this block, whatever the item holds.
            holder.mRewardXuanshang.setVisibility(View.GONE);
            // 交互时间 和 截止时间
            try {
                // The deadline is three days after creation, taken at minute precision.
                currentDate = TimeUtils.getSelectDay(0, "yyyy-MM-dd HH:mm");
                // Computed from the item's createtime, so the deadline, and the countdown derived
                // from it, move only with that value and the current clock.
                finishDate =
                        TimeUtils.longToString(partinItemVo.getCreatetime() + 259200000L, "yyyy-MM-dd HH:mm");
                // dateDiff may throw ParseException. In that case the catch only prints the trace,
                // and the branches below then read splits as it was left.
                remainsDays = TimeUtils.dateDiff(currentDate, finishDate, "yyyy-MM-dd HH:mm");
                splits = new String[3];
                // The array allocated on the line above is replaced at once by the result of
                // split. The branches below expect at least three parts.
                splits = remainsDays.split("a");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The branches test days, hours and minutes in order. Two or three days left shows the
            // today label, one day left shows the one-day-ago label, zero days with hours or
            // minutes left shows the two-days-ago label, and anything else counts as ended. For
            // example, parts 2, 5 and 30 take this branch and show 2天 5小时 30分钟 remaining in the
            // active color.
            if (Integer.parseInt(splits[0]) == 2 || Integer.parseInt(splits[0]) == 3) {
                holder.mRewardTimeTextView.setText("今天(剩余" + Integer.parseInt(splits[0]) + "天" + Integer
                        .parseInt(splits[1]) + "小时" + Integer.parseInt(splits[2]) + "分钟)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                // Type 1 gets the cash icon and type 0 the red pocket icon. The same choice
                // repeats in each active branch, and the ended branch uses gray variants.
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else if (Integer.parseInt(splits[0]) == 1) {
                // One day left. For example, parts 1, 18 and 0 show 1天 18小时 0分钟 remaining with the
                // active color and the doing badge.
                holder.mRewardTimeTextView.setText("1天前(剩余" + Integer.parseInt(splits[0]) + "天" + Integer.parseInt
                        (splits[1]) + "小时" + Integer.parseInt(splits[2]) + "分钟)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else if (Integer.parseInt(splits[0]) == 0 && Integer.parseInt(splits[1]) > 0) {
                // Zero days but at least one hour left. The day count is omitted, so parts 0, 4
                // and 15 show 4小时 15分钟 remaining.
                holder.mRewardTimeTextView.setText("2天前" + "(剩余" + Integer.parseInt(splits[1]) +
                        "小时" + Integer.parseInt
                        (splits[2]) + "分钟)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else if (Integer.parseInt(splits[0]) == 0 && Integer.parseInt(splits[1]) == 0 && Integer.parseInt(splits[2]) > 0) {
                // Less than an hour left. Only minutes are shown, so parts 0, 0 and 12 show 12分钟
                // remaining.
                holder.mRewardTimeTextView.setText("2天前(剩余" + Integer.parseInt(splits[2]) + "分钟)");
                holder.mRewardTimeTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_doing);
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.not_join));
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_pocket, 0, 0, 0);
                }
            } else {
                // Reached when no active branch matched, including parts 0, 0 and 0. The days-ago
                // figure is 3 minus the day part, so 0 gives 3天前 followed by the ended label.
                holder.mRewardTimeTextView.setText("" + (3 - Integer.parseInt(splits[0])) + "天前(悬赏已结束)");
                holder.mRewardTimeTextView.setTextColor(Color.GRAY);
                holder.mImageViewOne.setBackgroundResource(R.drawable.fragment_reward_yellow_ndoing);
                holder.mRewardRemainsNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));
                // Uses two separate ifs rather than else-if. The result is the same because type
                // cannot be both 1 and 0.
                if (partinItemVo.getType() == 1) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash_gray, 0, 0, 0);
                }
                if (partinItemVo.getType() == 0) {
                    holder.mRewardRemainsNumberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_gray, 0, 0, 0);
                }
                holder.mRewardJoinNumberTextView.setTextColor(context.getResources().getColor(R.color.reward_deatils_tv_gray));
            }
            // Set after the branches, so the money text is the same whichever countdown state
            // applies; only its color and icon change.
            holder.mRewardRemainsNumberTextView.setText(partinItemVo.getMoney() + "");
            // Only the first photo is shown in this section. With no photos the whole image strip
            // is hidden with GONE, so it takes no space.
            if (partinItemVo.getPhoto().size() > 0) {
                holder.mLinearLayout.setVisibility(View.VISIBLE);
                new LoadImage(context).display(holder.mRewardShowOneImageView, EnigmaHttp.basePicUrl +
                        "/" + partinItemVo.getPhoto().get(0));
            } else {
                holder.mLinearLayout.setVisibility(View.GONE);
            }
            // Counts all member entries, while the grid below draws at most nine of them.
            holder.mRewardPartCountTextView.setText(partinItemVo.getMember().size() + "个人参与过");
            // Shows members over total. For example, 4 members and a total of 10 give (4/10份).
            holder.mRewardJoinNumberTextView.setText("(" + partinItemVo.getMember().size() +
                    "/" + partinItemVo
                    .getTotal() + "份)");
            // Same string check as in the ability section. Without the text commentcount in the
            // item's string form, the count shows 0.
            if (partinItemVo.toString().contains("commentcount")) {
                holder.mRewardCommentTextView.setText(partinItemVo.getCommentcount() + "");
            } else {
                holder.mRewardCommentTextView.setText("0");
            }
            if (collectionList.contains(list.get(position).getId())) {
                holder.mRewardCollectImageView.setBackgroundResource(R.drawable.has_collection);
            } else {
                holder.mRewardCollectImageView.setBackgroundResource(R.drawable.collect_information);
            }

            // Clears both avatar grids again so this reward row shows only its own members, not
            // those of the item the recycled view held before.
            setImageVisible(holder);
            // Like the ability grid, only indexes 0 to 8 have slots. Later members are counted in
            // the texts above but not drawn.
            for (int i = 0; i < list.get(position).getMember().size(); i++) {
                if (i == 0) {
                    holder.mRewardLittileOneImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileOneImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 1) {
                    holder.mRewardLittileTwoImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileTwoImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 2) {
                    holder.mRewardLittileThreeImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileThreeImageView, list.get(position).getMember()
                            .get(i));
                }
                if (i == 3) {
                    holder.mRewardLittileFourImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileFourImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 4) {
                    holder.mRewardLittileFiveImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileFiveImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 5) {
                    holder.mRewardLittileSixImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileSixImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 6) {
                    holder.mRewardLittileSevenImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileSevenImageView, list.get(position).getMember()
                            .get(i));
                }
                if (i == 7) {
                    holder.mRewardLittileEightImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileEightImageView, list
                            .get(position).getMember().get(i));
                }
                if (i == 8) {
                    holder.mRewardLittileNineImageView.setVisibility(View.VISIBLE);
                    new LoadImage(context,1).displayDefaultBaseUrl(holder.mRewardLittileNineImageView, list.get(position).getMember()
                            .get(i));
                }
            }
            // The handler sits on the whole RelativeLayout around the collect icon, so a tap
            // anywhere in that area triggers it, not only on the image.
            holder.mRewardCollectRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onRewardCollect(position, id);
                    }
                }
            });
            holder.mRewardShareTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        String id = list.get(position).getId();
                        onClickListener.onRewardShare(position, id);
                    }
                }
            });
        }
        // Returned for both sections. A newly inflated row and a recycled one leave here with the
        // same holder in their tag.
        return convertView;
    }

    /**
     * Sets all eighteen member avatar slots to INVISIBLE, nine per section, so the grid keeps its
     * layout while the caller reveals the slots it fills. Both grids are reset whichever section
     * is shown, which also clears the hidden one.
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
     * Caches every view of item_shou_cang for both sections, since one layout serves both
     * missiontypes. Fields are filled once on inflate and reused through the row's tag.
     */
    class ViewHolder {
        LinearLayout mRewardLinearLayout;
        LinearLayout mShowAbilityLinearLayout;
        ImageView mAvatarImageView;
        TextView mNameTextView;
        TextView mTimeTextView;
        FrameLayout mShowThreePhotoFrameLayout;
        ImageView mShowOneImageView;
        ImageView mShowTwoImageView;
        ImageView mShowThreeImageView;
        TextView mShowThreePhotoCountTextView;
        TextView mContentTextView;
        TextView mPartCountTextView;
        TextView mCommentTextView;
        ImageView mCollectImageView;
        TextView mShareTextView;
        TextView mDaShangTextView;
        ImageView mLittileOneImageView;
        ImageView mLittileTwoImageView;
        ImageView mLittileThreeImageView;
        ImageView mLittileFourImageView;
        ImageView mLittileFiveImageView;
        ImageView mLittileSixImageView;
        ImageView mLittileSevenImageView;
        ImageView mLittileEightImageView;
        ImageView mLittileNineImageView;
        ImageView mRewardAvatarImageView;
        TextView mRewardNameTextView;
        TextView mRewardContentTextView;
        TextView mRewardTimeTextView;
        ImageView mRewardShowOneImageView;
        TextView mRewardRemainsNumberTextView;
        TextView mRewardPartCountTextView;
        TextView mRewardJoinNumberTextView;
        TextView mRewardCommentTextView;
        RelativeLayout mRewardCollectRl;
        ImageView mRewardCollectImageView;
        TextView mRewardCollectTextView;
        TextView mRewardShareTextView;
        TextView mRewardDaShangTextView;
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
        RelativeLayout mRewardXuanshang;
        ImageView mImageViewOne;
    }

    /**
     * Row actions forwarded to the owner of the adapter. Each call carries the row position and
     * the item id from the list. The ability tip action passes the author's nickname as well.
     */
    public interface OnClickListener {
        void onShowAbilityComment(int position, String id);

        /**
         * Fired from the collect icon of the photo-and-tips section. The adapter does not change
         * collectionList itself, so the icon updates only when rows are bound again.
         */
        void onShowAbilityCollect(int position, String id);

        void onShowAbilityShare(int position, String id);

        void onShowAbilityDaShang(int position, String id, String nickname);

        /**
         * Fired from the collect area of the reward section, with the same id source as the other
         * actions.
         */
        void onRewardCollect(int position, String id);

        void onRewardShare(int position, String id);
    }
}
