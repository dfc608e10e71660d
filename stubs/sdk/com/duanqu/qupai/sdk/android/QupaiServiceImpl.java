// Stand-in for the Qupai recorder service: no camera here, so a recording is a placeholder video and thumbnail.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QupaiServiceImpl implements QupaiService {

	/** An MP4 file-type box: the head of an empty video. */
	private static final byte[] PLACEHOLDER_VIDEO = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
			'i', 's', 'o', 'm', 'm', 'p', '4', '2' };

	private VideoSessionCreateInfo info;

	@Override
	public void initRecord(VideoSessionCreateInfo info) {
		this.info = info;
	}

	/** Writes the recording into the activity's cache dir, then starts RecordActivity, which returns it. */
	@Override
	public void showRecordPage(Activity activity, int requestCode, boolean isGuideShow, FailureCallback callback) {
		if (info == null) {
			callback.onFailure(-1, "initRecord was not called");
			return;
		}
		String name = "qupai_" + System.currentTimeMillis();
		File video = new File(activity.getCacheDir(), name + ".mp4");
		File thumbnail = new File(activity.getCacheDir(), name + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(video);
			out.write(PLACEHOLDER_VIDEO);
			out.close();
			Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.DKGRAY);
			out = new FileOutputStream(thumbnail);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			callback.onFailure(-1, e.getMessage());
			return;
		}
		Intent intent = new Intent(activity, RecordActivity.class);
		intent.putExtra(RecordActivity.EXTRA_PATH, video.getAbsolutePath());
		intent.putExtra(RecordActivity.EXTRA_THUMBNAIL, new String[] { thumbnail.getAbsolutePath() });
		activity.startActivityForResult(intent, requestCode);
	}
}
