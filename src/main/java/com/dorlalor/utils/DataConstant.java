/*
 * Shared static settings and state: fixed recording limits, mutable video paths and location
 * strings that screens write and read, and the app storage folder.
 */
package com.dorlalor.utils;

import android.os.Environment;

import java.io.File;

/**
 * 趣拍录制参数，以及各界面之间传递的当前位置和刚录制的视频
 */
public class DataConstant {
	/** 录制时长上限(秒) */
	public static final float DEFAULT_DURATION_LIMIT = 15f;
	/** 录制时长下限(秒) */
	public static final float DEFAULT_DURATION_MIN = 2f;
	/** 视频码率 */
	public static final int DEFAULT_BITRATE = 2000 * 1000;
	/** 水印图片路径，空串即不加水印 */
	public static final String WATER_MARK_PATH = "";

	/** 录制的视频及其缩略图 */
	public static String PATH = "";
	public static String IMAGEPATH = "";
	/** 作为打赏可见内容录制的视频及其缩略图 */
	public static String REWARDSEEPATH = "";
	public static String REWARDSEEIMAGEPATH = "";

	/** 当前经纬度 "[lng,lat]"，定位前为null */
	public static String MY_CURRENT_LOC;
	/** 当前地址 */
	public static String MY_CURRENT_POSITION = "";

	/**
	 * 应用的存储目录
	 */
	public static File getRootFile() {
		File root = new File(Environment.getExternalStorageDirectory(), "dashang");
		// The folder is created on every call, so callers can write into it at once. A folder that
		// already exists is left as it is.
		root.mkdirs();
		return root;
	}
}
