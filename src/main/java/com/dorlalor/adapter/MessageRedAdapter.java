/*
 * Shows one row per red-envelope message, with the same sender picture on every row. A row is
 * labeled as claimed when its redstate is 1 and as claimable otherwise. Taps on the label go to
 * the OnClickListener set through setOnClickListener, along with the row's message, its amount,
 * and the picture, name and missid given to the constructor. The adapter claims nothing itself;
 * the listener gets the TextView so that it can relabel the row.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.vo.MessageInfosVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageRedAdapter extends RecyclerView.Adapter<MessageRedAdapter.ViewHolder>{

    private Context mActivity;
    private List<MessageInfosVo> list;
    /**
     * Sender picture path, name and missid are the same for every row and are passed unchanged to
     * the listener.
     */
    private String picture;
    private String name;
    private String missid;
    /**
     * Must be set before any label is tapped, because the row listener calls it directly.
     */
    private OnClickListener onClickListener;

    public MessageRedAdapter(Context mActivity, List<MessageInfosVo> list, String picture, String name, String missid) {
        this.mActivity = mActivity;
        this.list = list;
        this.picture  =picture;
        this.name = name;
        this.missid = missid;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.item_message_red_envelope, null);
        ViewHolder holder = new ViewHolder(view);
        holder.mDianjiTv = (TextView) view.findViewById(R.id.item_message_redenvelpoe_dianji);
        holder.mImageViewIcon = (ImageView) view.findViewById(R.id.roundImageView1);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only redstate 1 counts as claimed; any other value shows the claim prompt.
        if(list.get(position).getRedstate() == 1){
            holder.mDianjiTv.setText("已领取");
        }else{
            holder.mDianjiTv.setText("点击领取");
        }
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl+"/"+picture, holder.mImageViewIcon);
        holder.mDianjiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up list.get(position) at tap time, using the position captured at bind,
                // and passes redstate so the listener can tell claimed rows from new ones.
                onClickListener.stateSwitch(holder.mDianjiTv, list.get(position), list.get(position).getMoney(),picture,name,missid, list.get(position).getRedstate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mDianjiTv;
        private ImageView mImageViewIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnClickListener{
        /**
         * Receives the tapped label plus everything needed to claim or show the envelope; moeny is
         * the message's getMoney value.
         */
        void stateSwitch(TextView tv, MessageInfosVo info,float moeny,String picture,String name,String missid,int redstate);
    }
}
