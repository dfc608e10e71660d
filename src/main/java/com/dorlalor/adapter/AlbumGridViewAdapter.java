package com.dorlalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dorlalor.edu.R;
import com.dorlalor.utils.ImageItem;

import java.util.ArrayList;

/**
 * Album grid: each cell shows a picture, a toggle over it that is checked while the picture is in
 * the selected list, and a marker shown for the selected ones. Taps go to the listener, which
 * changes the selection.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener listener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		this.context = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.screen_item_album, null);
			holder.image = (ImageView) convertView.findViewById(R.id.screen_item_album_image);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.screen_item_album_toggle);
			holder.choose = (Button) convertView.findViewById(R.id.screen_item_album_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		holder.image.setImageBitmap(item.getBitmap());
		boolean selected = selectedDataList.contains(item);
		holder.toggle.setChecked(selected);
		holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
		final ToggleButton toggle = holder.toggle;
		final Button choose = holder.choose;
		// The toggle has already flipped when its click arrives, so isChecked is the new state.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(toggle, position, toggle.isChecked(), choose);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	private class ViewHolder {
		ImageView image;
		ToggleButton toggle;
		Button choose;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}
}
