/*
 * Copies the video path and thumbnail paths out of a result intent once, in the constructor;
 * missing extras stay null.
 */
package com.dorlalor.utils;

import android.content.Intent;

/**
 * 趣拍录制页返回结果：视频路径和缩略图路径
 */
public class RecordResult {

	private String path;
	private String[] thumbnail;

	public RecordResult(Intent data) {
		path = data.getStringExtra("path");
		thumbnail = data.getStringArrayExtra("thumbnail");
	}

	public String getPath() {
		return path;
	}

	public String[] getThumbnail() {
		return thumbnail;
	}
}
