/*
 * Fills a ListView from a ServiceInfoListVo, inflating item_service_info once per recycled view
 * and caching its icon and text in a ViewHolder tag. Each bind loads the entry's avatar or falls
 * back to the system drawable and sets the content text. It also makes the icon open MineActivity
 * for the entry's user id.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.vo.ServiceInfoListVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Adapter for service info entries, showing an avatar and a text for each one. Rows are read from
 * list.getInfo().
 */
public class ServiceInfoAdapter extends BaseAdapter {
    private Context context;
    private ServiceInfoListVo list;

    public ServiceInfoAdapter(Context context, ServiceInfoListVo list) {
        // The shared ImageLoader is initialized here with a default configuration, so it is set up
        // before getView requests any image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count comes from list.size(), while each row reads its data from list.getInfo()
        // at the same position.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem and getItemId both return the position itself, not the entry.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_service_info, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.service_info_iv_icon);
            holder.content = (TextView) convertView.findViewById(R.id.service_info_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null avatar path skips the image load for this row, and the row shows the system icon
        // instead of what a recycled view last loaded.
        if(list.getInfo().get(position).getAvatar() !=null){
            ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/"+ list.getInfo().get(position).getAvatar(), holder.icon);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.system);
        }
        holder.content.setText(list.getInfo().get(position).getContent());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every icon gets a listener, but for an entry with a null user id the tap opens
                // no profile.
                if( list.getInfo().get(position).getUserid() !=null){
                    context.startActivity(new Intent(context, MineActivity.class)
                            .putExtra("id", list.getInfo().get(position).getUserid()));
                }
            }
        });
        return convertView;
    }
    class ViewHolder {
        ImageView icon;
        TextView content;
    }

}
