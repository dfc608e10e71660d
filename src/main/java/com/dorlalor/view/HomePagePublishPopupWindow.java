/*
 * Bottom popup offering two publish actions and Cancel. Both publish buttons get the caller's
 * listener, which tells them apart by view id. Cancel does not dismiss the popup itself; it sends
 * message 0 to mHandle, and the caller's handler closes it.
 */
package com.dorlalor.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorlalor.edu.R;

/**
 * 底部栏“+”弹出的发布框：发布悬赏（btn_reward）、发布秀技（btn_show_ability）、取消。
 * 两个发布按钮共用调用者的监听；取消给 mHandle 发消息，由调用者关闭。
 */
public class HomePagePublishPopupWindow extends PopupWindow {
	private View mMenuView;
	/** 调用者在构造后设置，收到任何消息就关闭弹框 */
	public Handler mHandle;

	public HomePagePublishPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.view_home_page_publish_popup, null);
		mMenuView.findViewById(R.id.btn_reward).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_show_ability).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.publish_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mHandle must be set before Cancel is tapped, since it is used here as is.
				mHandle.sendEmptyMessage(0);
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input such as Back while it is showing.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
