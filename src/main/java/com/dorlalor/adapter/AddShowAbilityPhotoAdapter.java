/*
 * Feeds a picture grid from the shared static list Bimp.tempSelectBitmap, which is read again on
 * every call, so the grid follows changes to that list once the adapter is notified.
 */
package com.dorlalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlalor.edu.R;
import com.dorlalor.utils.Bimp;

/**
 * Grid of the pictures picked for a 秀技 post (Bimp.tempSelectBitmap). Below nine pictures a last
 * cell, at position tempSelectBitmap.size(), is the add button.
 */
public class AddShowAbilityPhotoAdapter extends BaseAdapter {

	private Context context;

	public AddShowAbilityPhotoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		// Exactly nine pictures give nine cells and no add cell; any other size n gives n + 1,
		// e.g. 3 pictures give 4 cells with index 3 as the add cell.
		return size == 9 ? 9 : size + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// The item is only its position; a caller must look the picture up in
		// Bimp.tempSelectBitmap itself.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.screen_item_photo, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.screen_item_photo_image);
		// The image is set on both branches, so a recycled cell never keeps an earlier picture or
		// icon.
		if (position == Bimp.tempSelectBitmap.size()) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		}
		return convertView;
	}
}
