/*
 * Adds nothing to SurfaceView beyond the constructor used when it is inflated from XML.
 */
package com.dorlalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 秀技详情页播放视频的 SurfaceView（post_detail_play_vedio 中的 surfaceView）。
 */
public class MySurfaceView extends SurfaceView {

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
