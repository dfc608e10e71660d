/*
 * Binds a list of posts to rows of a ListView, each with an author avatar, name, time, text, up to
 * three photos, a play icon for video, a comment count and up to nine small member pictures.
 * getView reuses rows through a ViewHolder kept in the row's tag, so every visibility and text set
 * during a bind must be set again on the next bind. The holder is filled once at inflation, then
 * each bind resets the member slots with setImageVisible before turning on only the ones the
 * current item needs.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.utils.LoadImage;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.ShowAbilityListItemVo;
import com.dorlalor.vo.ShowAbilityListVo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The row count comes straight from the list, and each row is drawn from the item at the same
 * position.
 */
public class XiuJiAdapter extends BaseAdapter {
    Context context;
    private ShowAbilityListItemVo showAbilityListItemVo;
    /**
     * Kept by reference, so changes made to this list elsewhere show up on the next layout pass.
     */
    private ShowAbilityListVo list;

    public XiuJiAdapter(ShowAbilityListVo list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to read it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; code that needs the item reads the list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root attributes are not taken from the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_show_ability_list, null);
            holder.mAvatarImageView = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);
            holder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.mTimeTextView = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.mShowThreePhotoFrameLayout = (FrameLayout) convertView
                    .findViewById(R.id.fl_three);
            holder.mShowOneImageView = (ImageView) convertView
                    .findViewById(R.id.iv_one);
            holder.mShowTwoImageView = (ImageView) convertView
                    .findViewById(R.id.iv_two);
            holder.mShowThreeImageView = (ImageView) convertView
                    .findViewById(R.id.iv_three);
            holder.mShowThreePhotoCountTextView = (TextView) convertView
                    .findViewById(R.id.tv_photo_count);
            holder.mContentTextView = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.mPartCountTextView = (TextView) convertView
                    .findViewById(R.id.tv_part_count);
            holder.mCommentTextView = (TextView) convertView
                    .findViewById(R.id.tv_comment);
            holder.mCollectTextView = (TextView) convertView
                    .findViewById(R.id.tv_collect_information);
            holder.mShareTextView = (TextView) convertView
                    .findViewById(R.id.tv_share);
            holder.mDaShangTextView = (TextView) convertView
                    .findViewById(R.id.tv_dashang);
            holder.mLittileOneImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_one);
            holder.mLittileTwoImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_two);
            holder.mLittileThreeImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_three);
            holder.mLittileFourImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_four);
            holder.mLittileFiveImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_five);
            holder.mLittileSixImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_six);
            holder.mLittileSevenImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_seven);
            holder.mLittileEightImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_eight);
            holder.mLittileNineImageView = (ImageView) convertView
                    .findViewById(R.id.iv_join_photo_nine);
            holder.mRelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_xiuji);
            holder.mPlayNormalImageView = (ImageView) convertView
                    .findViewById(R.id.iv_play_normal);
            // Stores the holder in the view so a recycled row skips all the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This field is overwritten on every bind, so it holds only the item being bound now; the
        // avatar listener below reads the list by position instead, because this field would point
        // at whatever row was bound last.
        showAbilityListItemVo = list.get(position);
        // Hidden on each bind, whatever the item holds.
        holder.mRelativeLayout.setVisibility(View.GONE);
        // The avatar URL is the base picture URL, a slash and the item's avatar path, and it goes
        // through ImageLoader directly rather than LoadImage.
        ImageLoader.getInstance().displayImage(
                EnigmaHttp.basePicUrl + "/" + list.get(position).getAvatar(),
                holder.mAvatarImageView);

        // A new listener is set on every bind, replacing the one from the row's previous item, and
        // it captures this position so the click opens the user of the row now shown.
        holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MineActivity.class)
                        .putExtra("id", list.get(position).getUserid()));

            }
        });
        holder.mNameTextView.setText(showAbilityListItemVo.getNickname());
        holder.mContentTextView.setText(showAbilityListItemVo.getContent());
        holder.mTimeTextView.setText(TimeUtils.ToTimeString(showAbilityListItemVo
                .getTime()));
        // Both branches set the icon, so a recycled row that last showed a video does not keep the
        // play icon for an item without one.
        if (showAbilityListItemVo.getVideo() != null
                && !showAbilityListItemVo.getVideo().equals("")) {
            holder.mPlayNormalImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mPlayNormalImageView.setVisibility(View.GONE);
        }

        // getPhoto() and getMember() must be non-null for every item, since their sizes are read
        // without a check. The first slot is hidden when there is no photo to load into it.
        holder.mShowOneImageView.setVisibility(showAbilityListItemVo.getPhoto().size() >= 1 ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the slot's space, so the photo grid keeps its width
        // whatever the number of photos.
        if (showAbilityListItemVo.getPhoto().size() >= 2) {
            holder.mShowTwoImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mShowTwoImageView.setVisibility(View.INVISIBLE);
        }
        if (showAbilityListItemVo.getPhoto().size() >= 3) {
            holder.mShowThreePhotoFrameLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mShowThreePhotoFrameLayout.setVisibility(View.INVISIBLE);
        }
        // The bound is the smaller of the photo count and 3; with 5 photos only indexes 0 to 2 are
        // loaded, and with 2 photos slots one and two are loaded while the third frame stays
        // invisible.
        for (int i = 0; i < (showAbilityListItemVo.getPhoto().size() >= 3 ? 3
                : showAbilityListItemVo.getPhoto().size()); i++) {
            if (i == 0)
                new LoadImage(context).display(holder.mShowOneImageView,
                        EnigmaHttp.basePicUrl + "/"
                                + showAbilityListItemVo.getPhoto().get(0));
            if (i == 1)
                new LoadImage(context).display(holder.mShowTwoImageView,
                        EnigmaHttp.basePicUrl + "/"
                                + showAbilityListItemVo.getPhoto().get(1));
            if (i == 2)
                new LoadImage(context).display(holder.mShowThreeImageView,
                        EnigmaHttp.basePicUrl + "/"
                                + showAbilityListItemVo.getPhoto().get(2));
        }
        // Uses the full photo count, not the three shown, so an item with 5 photos shows 5 here.
        holder.mShowThreePhotoCountTextView.setText("共"
                + showAbilityListItemVo.getPhoto().size() + "张");
        // The member count text counts every member, while the small pictures below show only up
        // to nine of them.
        holder.mPartCountTextView.setText(showAbilityListItemVo.getMember()
                .size() + "个人打赏过");

        // Show the comment count only when the item carries one
        if (showAbilityListItemVo.toString().contains("commentcount")) {
            holder.mCommentTextView.setText(""
                    + showAbilityListItemVo.getCommentcount());
        } else {
            holder.mCommentTextView.setText("0");
        }
        // Hides all nine member slots first; if the row last showed 5 members and this item has 2,
        // slots three to five would otherwise stay visible with old pictures.
        setImageVisible(holder);
        // Only indexes 0 to 8 match a branch, so members past the ninth are counted in the text
        // above but get no picture.
        for (int i = 0; i < list.get(position).getMember().size(); i++) {
            if (i == 0) {
                holder.mLittileOneImageView.setVisibility(View.VISIBLE);
                // Member entries are passed as they are to displayDefaultBaseUrl, while photo
                // paths are joined to the base URL here before loading.
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileOneImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 1) {
                holder.mLittileTwoImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileTwoImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 2) {
                holder.mLittileThreeImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileThreeImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 3) {
                holder.mLittileFourImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileFourImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 4) {
                holder.mLittileFiveImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileFiveImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 5) {
                holder.mLittileSixImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileSixImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 6) {
                holder.mLittileSevenImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileSevenImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 7) {
                holder.mLittileEightImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileEightImageView, list.get(position)
                                .getMember().get(i));
            }
            if (i == 8) {
                holder.mLittileNineImageView.setVisibility(View.VISIBLE);
                new LoadImage(context,1).displayDefaultBaseUrl(
                        holder.mLittileNineImageView, list.get(position)
                                .getMember().get(i));
            }
        }
        return convertView;
    }

    /**
     * Sets all nine member slots to INVISIBLE so their space in the row is kept; getView calls it
     * before making the needed slots visible again.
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

    }

    /**
     * Holds the row's child views, found once when the row is inflated, and travels with the row
     * through its tag.
     */
    class ViewHolder {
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
        TextView mCollectTextView;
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
        RelativeLayout mRelativeLayout;
        /**
         * Shown only when the item's video value is non-null and not empty.
         */
        ImageView mPlayNormalImageView;
    }

}
