/*
 * Two-button dialog with a callback that is set after construction. Both buttons dismiss the
 * dialog; only the OK button then calls dialogdo on the callback.
 */
package com.dorlalor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorlalor.edu.R;

/**
 * 参与要求上传图片的悬赏却没有选图时弹出：“上传图片”关闭对话框并回调 dialogdo()，“取消”只关闭。
 */
public class RewardParticipateDialog extends Dialog {
	private Dialogcallback dialogcallback;

	public RewardParticipateDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.view_reward_participate_dialog);
		findViewById(R.id.reward_participate_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback runs.
				dismiss();
				dialogcallback.dialogdo();
			}
		});
		findViewById(R.id.reward_participate_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Must be called before OK is tapped, because the OK handler calls the callback without a
	 * check.
	 */
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public interface Dialogcallback {
		void dialogdo();
	}
}
