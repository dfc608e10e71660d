/*
 * Bottom popup with three filter buttons: all, money and red pocket. `kind` selects which button
 * shows its selected background: -1 all, 1 money, 0 red pocket. Any other value leaves every
 * button with its layout's default background. All three buttons report to the single
 * caller-supplied listener, which has to tell them apart by the clicked view.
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
import android.widget.TextView;

import com.dorlalor.edu.R;

public class RewardSelectMoneyPopupWindow extends PopupWindow {
	private View mMenuView;
	private ImageButton btn_money;
	private ImageButton btn_all;
	private ImageButton btn_red;

	public RewardSelectMoneyPopupWindow(Activity context, View.OnClickListener itemsOnClick, int kind, TextView mSorTextView) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.reward_select_type, null);
		btn_all = (ImageButton) mMenuView.findViewById(R.id.btn_all);
		btn_money = (ImageButton) mMenuView.findViewById(R.id.btn_money);
		btn_red = (ImageButton) mMenuView.findViewById(R.id.btn_red);
		if (kind == -1) {
			btn_all.setBackgroundResource(R.drawable.all_sex_select);
			btn_money.setBackgroundResource(R.drawable.money_noselect_type);
			btn_red.setBackgroundResource(R.drawable.red_pocket_typeno);
		}
		if (kind == 1) {
			btn_all.setBackgroundResource(R.drawable.all_sex_noselect);
			btn_money.setBackgroundResource(R.drawable.money_select_type);
			btn_red.setBackgroundResource(R.drawable.red_pocket_typeno);
		}
		if (kind == 0) {
			btn_all.setBackgroundResource(R.drawable.all_sex_noselect);
			btn_money.setBackgroundResource(R.drawable.money_noselect_type);
			btn_red.setBackgroundResource(R.drawable.red_pocket_type);
		}
		// One listener serves all three buttons, so it must switch on the view or its id.
		btn_red.setOnClickListener(itemsOnClick);
		btn_all.setOnClickListener(itemsOnClick);
		btn_money.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key input such as the back key.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// ARGB value: alpha 0xb0 (176 of 255, about 69%) over black, giving a translucent dark
		// backdrop.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Touches that the clickable buttons consume never reach this listener. Any other touch on
		// the content dismisses the popup at once, on the first event, including ACTION_DOWN.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

	}

}
