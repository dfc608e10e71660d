/*
 * Bottom popup with three buttons. The two share buttons only call the matching FenXiangInf method
 * and leave dismissing to it. Cancel dismisses the popup directly.
 */
package com.dorlalor.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorlalor.edu.R;

/**
 * 底部分享框：微信好友、微信朋友圈、取消。分享后是否关闭由回调决定，取消直接关闭。
 */
public class FenXiangPopupWindow extends PopupWindow {
	private View mMenuView;

	public FenXiangPopupWindow(Activity context, final FenXiangInf callback) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.view_fen_xiang_popup, null);
		mMenuView.findViewById(R.id.fenxiang_btn_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.weixin();
			}
		});
		mMenuView.findViewById(R.id.fenxiang_btn_pengyouquan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.penyouquan();
			}
		});
		mMenuView.findViewById(R.id.fenxiang_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input such as Back while it is showing.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A background drawable is required for a PopupWindow to close on a touch outside it; this
		// one also tints the area behind the buttons.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
