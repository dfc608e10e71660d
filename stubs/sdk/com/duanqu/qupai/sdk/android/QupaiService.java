// Stand-in for the Qupai QupaiService: sets up and opens the video recorder.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public interface QupaiService {

	void initRecord(VideoSessionCreateInfo info);

	void showRecordPage(Activity activity, int requestCode, boolean isGuideShow, FailureCallback callback);
}
