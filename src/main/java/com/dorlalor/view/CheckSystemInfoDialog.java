/*
 * Dialog that shows the given text and closes itself when its OK button is tapped.
 */
package com.dorlalor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlalor.edu.R;

/**
 * 系统任务奖励的说明框：显示 desc，点“知道了”关闭。
 */
public class CheckSystemInfoDialog extends Dialog {

	public CheckSystemInfoDialog(Context context, String desc) {
		super(context, R.style.dialog);
		// The content view must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.view_check_system_info);
		((TextView) findViewById(R.id.check_system_info_tv_desc)).setText(desc);
		findViewById(R.id.check_system_info_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
