/*
 * Bottom sheet of colored text rows built with a fluent builder. builder() creates the Dialog and
 * wires the Cancel row, addSheetItem only records items, and show() turns the recorded items into
 * rows and shows the dialog. builder() must run before setCancelable, setCanceledOnTouchOutside or
 * show, because those use the dialog field. Each tapped row closes the dialog, then calls its own
 * listener with its index.
 */
package com.dorlalor.view;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlalor.edu.R;

/**
 * 从底部弹出的操作菜单：一列带颜色的条目，下面一个“取消”。点一个条目先关闭菜单，再回调它的监听。
 * 用法：new ActionSheetDialog(context).builder().addSheetItem(...).show()。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/** 建对话框；再调一次会换一个新对话框，已加的条目都保留 */
	public ActionSheetDialog builder() {
		// R.style.dialog supplies the window look; the cancel view is found in the inflated
		// content, so that layout must contain action_sheet_tv_cancel and action_sheet_ll_items.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.findViewById(R.id.action_sheet_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItems.add(new SheetItem(text, color, listener));
		return this;
	}

	public void show() {
		// Rows are appended on every call, so calling show() twice on the same dialog would add
		// each item twice.
		LinearLayout items = (LinearLayout) dialog.findViewById(R.id.action_sheet_ll_items);
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < sheetItems.size(); i++) {
			// A final copy of the loop index is needed for the anonymous listener to capture.
			final int which = i;
			final SheetItem item = sheetItems.get(i);
			TextView textView = new TextView(context);
			textView.setText(item.text);
			textView.setTextSize(18);
			textView.setTextColor(Color.parseColor(item.color.colorName));
			textView.setGravity(Gravity.CENTER);
			// Each row is 48 dp high: at density 2.0 that is 96 px.
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is already closed when the listener runs.
					dialog.dismiss();
					item.listener.onClick(which);
				}
			});
			items.addView(textView);
		}
		dialog.show();
		// Setting the layout after show() makes the window span the full screen width and only as
		// tall as its rows.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public interface OnSheetItemClickListener {
		/** which 是条目的序号，从 0 开始 */
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Red is the only color, so every row is drawn in it.
		 */
		Red("#FD4A2E");

		private final String colorName;

		SheetItemColor(String colorName) {
			this.colorName = colorName;
		}
	}

	private static class SheetItem {
		final String text;
		final SheetItemColor color;
		final OnSheetItemClickListener listener;

		SheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
			this.text = text;
			this.color = color;
			this.listener = listener;
		}
	}
}
