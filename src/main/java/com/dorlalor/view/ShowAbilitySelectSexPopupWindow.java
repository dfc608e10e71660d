/*
 * Bottom popup for choosing a sex filter: all, boy or girl. `sexType` picks which button shows as
 * selected: -1 all, 0 boy, 1 girl. Any other value leaves the layout's default backgrounds. The
 * three buttons share one caller-supplied click listener. Unlike the reward popup, this one closes
 * only when a touch is released above the visible panel.
 */
package com.dorlalor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dorlalor.edu.R;

public class ShowAbilitySelectSexPopupWindow extends PopupWindow {
	private View mMenuView;
	private ImageButton btn_girl;
	private ImageButton btn_all;
	private ImageButton btn_boy;

	public ShowAbilitySelectSexPopupWindow(Activity context, View.OnClickListener itemsOnClick, int sexType) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.show_ability_select_type, null);
		btn_all = (ImageButton) mMenuView.findViewById(R.id.btn_all);
		btn_boy = (ImageButton) mMenuView.findViewById(R.id.btn_boy);
		btn_girl = (ImageButton) mMenuView.findViewById(R.id.btn_girl);
		// Note the mapping is 0 for boy and 1 for girl, the order in which the checks run rather
		// than the order the buttons are looked up.
		if (sexType == -1) {
			btn_all.setBackgroundResource(R.drawable.all_sex_select);
			btn_boy.setBackgroundResource(R.drawable.boy_sex_noselect);
			btn_girl.setBackgroundResource(R.drawable.girl_sex_noselect);
		}
		if (sexType == 1) {
			btn_all.setBackgroundResource(R.drawable.all_sex_noselect);
			btn_boy.setBackgroundResource(R.drawable.boy_sex_noselect);
			btn_girl.setBackgroundResource(R.drawable.girl_sex_select);
		}
		if (sexType == 0) {
			btn_all.setBackgroundResource(R.drawable.all_sex_noselect);
			btn_boy.setBackgroundResource(R.drawable.boy_sex_select);
			btn_girl.setBackgroundResource(R.drawable.girl_sex_noselect);
		}
		btn_girl.setOnClickListener(itemsOnClick);
		btn_all.setOnClickListener(itemsOnClick);
		btn_boy.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		// FILL_PARENT is the older name for MATCH_PARENT, so the popup spans the full width.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Both the touch y and the top of pop_layout are in mMenuView coordinates.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event, ACTION_DOWN included, is what lets the matching
				// ACTION_UP reach this listener; it also swallows moves on the backdrop.
				return true;
			}
		});

	}

}
