/*
 * Shows a small confirmation dialog with two clickable rows. The "call" row closes the dialog and
 * opens the Qupai recording page, set up with duration, bitrate, watermark, back-camera and beauty
 * options. The "cancel" row only closes the dialog. The constructor casts the Context to Activity
 * and records the screen size. show() then sizes the window from that size after it is displayed.
 */
package com.dorlalor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.dorlalor.edu.R;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.GetWindowParamsUtils;

/**
 * 
 * <重新录制对话框>
 */

public class ReRecordedDialog {
	/**
	 * Used to inflate the layout, read the global setting and show the failure toast, and cast to
	 * Activity to open the recording page.
	 */
	Context context;
	Dialog dialog;
	LinearLayout mLinearLayoutCall;
	LinearLayout mLinearLayoutCancel;
	/**
	 * Screen pixel size, read once in the constructor; show() derives the window size from these,
	 * so a later rotation is not reflected.
	 */
	int width;
	int height;
	Activity activity;
	String phone;

	@SuppressLint("InflateParams")
	public ReRecordedDialog(Context context) {
		super();
		this.context = context;
		// Passing a Context that is not an Activity makes this cast throw ClassCastException.
		width = GetWindowParamsUtils.getWindowParams((Activity) context).widthPixels;
		height = GetWindowParamsUtils.getWindowParams((Activity) context).heightPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.view_re_recorded_layout, null);
		mLinearLayoutCall = (LinearLayout) view.findViewById(R.id.ll_view_call);
		mLinearLayoutCancel = (LinearLayout) view.findViewById(R.id.ll_view_cancel);
		dialog = new Dialog(context, R.style.dialog);
		// Taps outside the window do not close it, so it closes through one of the two rows or,
		// because the dialog stays cancelable, the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		mLinearLayoutCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, so it is no longer showing over the activity when
				// the recording page opens.
				dismiss();
				QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
				// "+faststart" is the ffmpeg mp4 muxer flag that moves the index to the front of
				// the file so playback can begin before the file is fully downloaded.
				MovieExportOptions movie_options = new MovieExportOptions.Builder()
						.configureMuxer("movflags", "+faststart")
						// 配置混合器
						.configureMuxer("An invalid option", "generates a warning and is ignored.")
						.build();
				// Uses the duration limits, bitrate and watermark path from DataConstant, enables
				// import and the editor page, starts on the back camera, and turns on skin
				// beautifying at level 60.
				VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
						.setOutputDurationLimit(DataConstant.DEFAULT_DURATION_LIMIT)
						.setOutputDurationMin(DataConstant.DEFAULT_DURATION_MIN).setOutputVideoBitrate(DataConstant.DEFAULT_BITRATE)
						.setHasImporter(true).setWaterMarkPath(DataConstant.WATER_MARK_PATH).setWaterMarkPosition(-1).setHasEditorPage(true)
						.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK).setBeautyProgress(60).setBeautySkinOn(true).setBeautySkinViewOn(true)
						.setMovieExportOptions(movie_options)
						.build();
				// The session info is passed to the service before showRecordPage is called below.
				qupaiService.initRecord(info);
				AppGlobalSetting appSetting = new AppGlobalSetting(context);
				// Defaults to true when the setting has never been stored, and is passed on as the
				// guide flag.
				Boolean isGuideShow = appSetting.getBooleanGlobalItem("Dashang_has_video_exist_in_user_list_pref", true);
				qupaiService.showRecordPage((Activity) context, 1512154, isGuideShow, new FailureCallback() {
					@Override
					public void onFailure(int code, String msg) {
						// The parts are joined with no separators, so a message "x" with code 3
						// shows as "onFailure:xCODE3".
						Toast.makeText(context, "onFailure:" + msg + "CODE" + code, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		mLinearLayoutCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
		// The size is applied after show().
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// On a 1080x1920 screen this gives 756 by 384 pixels; the int cast drops any fraction.
		p.width = (int) (width * 0.7);
		p.height = (int) (height * 0.2);
		dialog.getWindow().setAttributes(p);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
