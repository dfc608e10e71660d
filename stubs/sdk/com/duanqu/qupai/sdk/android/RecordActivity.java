// Stand-in for the Qupai recording screen: returns the recording that QupaiServiceImpl wrote as RESULT_OK.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RecordActivity extends Activity {

	/** Result extra: the video's path (String). */
	public static final String EXTRA_PATH = "path";
	/** Result extra: the thumbnails' paths (String[]). */
	public static final String EXTRA_THUMBNAIL = "thumbnail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra(EXTRA_PATH, getIntent().getStringExtra(EXTRA_PATH));
		result.putExtra(EXTRA_THUMBNAIL, getIntent().getStringArrayExtra(EXTRA_THUMBNAIL));
		setResult(RESULT_OK, result);
		finish();
	}
}
