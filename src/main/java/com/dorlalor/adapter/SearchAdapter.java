/*
 * Binds search results into a RecyclerView, each row showing a user's nickname, an avatar loaded
 * from EnigmaHttp.basePicUrl, and a follow button. onCreateViewHolder inflates item_search_list
 * and caches its three views in a ViewHolder. onBindViewHolder fills them from the SearchVo at
 * that position and attaches two listeners built by the onClick overloads. The avatar listener
 * opens MineActivity for that user. The follow listener sends an AttentionAddRequest, and its
 * success callback updates the state of matching list entries and rebinds the whole list.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.AttentionAddRequest;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.SearchVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept by reference, so the entries the follow callback changes are the same ones
     * getItemCount and onBindViewHolder read.
     */
    private List<SearchVo> list;

    public SearchAdapter(Context context, List<SearchVo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SearchVo sv = list.get(position);
        holder.mName.setText(sv.getNickname());
        // The image URL is EnigmaHttp.basePicUrl, then a slash, then the avatar path stored on the
        // entry.
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + sv.getAvatar(), holder.mAvatar);
        // The follow button is hidden only on the row whose id matches the user id read from
        // ArtSharedPreferences. Both branches set visibility because a reused holder may still
        // carry the previous row's setting.
        if (sv.getId().equals(ArtSharedPreferences.readUserId())) {
            holder.mFollow.setVisibility(View.GONE);
        } else {
            holder.mFollow.setVisibility(View.VISIBLE);
        }
        // State 0 makes the button clickable with the "加关注" look. Any other state disables it and
        // draws it gray with the "已关注" label.
        if (sv.getState() == 0) {
            holder.mFollow.setEnabled(true);
            holder.mFollow.setText("加关注");
            holder.mFollow.setBackgroundResource(R.drawable.mail_list_tv_bg_color);
            holder.mFollow.setTextColor(Color.parseColor("#212121"));
        } else {
            holder.mFollow.setEnabled(false);
            holder.mFollow.setText("已关注");
            holder.mFollow.setBackgroundResource(R.drawable.mail_list_tv_bg_gray);
            holder.mFollow.setTextColor(mContext.getResources().getColor(R.color.mail_list_tv_gray));
        }
        // Listeners are rebuilt on each bind so a reused holder acts on the id of its current
        // user, not the user it was first bound to.
        holder.mFollow.setOnClickListener(onClick(holder.mFollow, sv.getId()));
        holder.mAvatar.setOnClickListener(onClick(sv.getId()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout parameters declared on the item's root are not
        // applied.
        View view = View.inflate(mContext, R.layout.item_search_list, null);
        ViewHolder holder = new ViewHolder(view);
        holder.mAvatar = (ImageView) view.findViewById(R.id.item_search_img);
        holder.mFollow = (Button) view.findViewById(R.id.item_search_invitation);
        holder.mName = (TextView) view.findViewById(R.id.item_search_name);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Button mFollow;
        public ImageView mAvatar;
        public TextView mName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Builds the avatar listener, which starts MineActivity with the user id passed as the "id"
     * extra.
     */
    public View.OnClickListener onClick(final String id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MineActivity.class).putExtra("id", id));
            }
        };
    }

    public View.OnClickListener onClick(final Button btn, final String id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text is the guard: a request is sent only while the label reads
                // "加关注", so a tap after it switches to "已关注" does nothing.
                if (btn.getText().toString().equals("加关注")) {
                    AttentionAddRequest mAddRequest = new AttentionAddRequest();
                    mAddRequest.send(id, new EnigmaHttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // On success the user's state changes and the list rebinds, so the row
                            // now showing this user reads "已关注" and later taps send nothing.
                            new GetToast(mContext).showToast("关注成功");
                            // Every entry with the matching id is marked, so a user listed more
                            // than once flips on each of those rows.
                            for (SearchVo sv : list) {
                                if (id.equals(sv.getId())) sv.setState(1);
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
