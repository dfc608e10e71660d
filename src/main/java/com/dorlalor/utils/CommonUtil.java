/*
 * Static helpers that share no state: a network type check, a relative time label, common image
 * loader options, and a downsample-and-recompress step for uploads built on decodeSampled.
 */
package com.dorlalor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 网络状态、时间显示、图片加载选项和上传前的图片压缩
 */
public class CommonUtil {

	/**
	 * 0：无网络，1：WIFI，2：其他网络(如移动网络)
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 毫秒时间距现在多久：刚刚、N分钟前、N小时前、N天前，30天以上显示日期
	 */
	public static String getStandardDate(long time) {
		// Elapsed whole minutes, truncated. A time in the future gives a zero or negative count,
		// so it shows as just now.
		long minutes = (System.currentTimeMillis() - time) / (60 * 1000);
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		if (minutes < 30 * 24 * 60) {
			// Example: 3000 minutes is more than a day, so this shows 3000 / 1440 = 2 days ago.
			return minutes / (24 * 60) + "天前";
		}
		return TimeUtils.ToTimeString(time);
	}

	/**
	 * 加载中、地址为空和加载失败时都显示drawableRes
	 */
	public static DisplayImageOptions getSimpleOptions(int drawableRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 把图片缩到长边不超过1280像素并存为JPEG后上传；读不出图片或写入失败时返回原文件
	 */
	public static File compressImage(String path) {
		// Example: a 4000 by 3000 photo is sampled by 4 down to 1000 by 750 and then saved at
		// quality 80.
		Bitmap bitmap = decodeSampled(path, 1280);
		if (bitmap == null) {
			return new File(path);
		}
		// Each call writes a new time-stamped file into the app folder, and this method never
		// removes them.
		File file = new File(DataConstant.getRootFile(), "compress_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return new File(path);
		}
	}

	/**
	 * 按2的倍数缩小解码，使长边不超过maxSide
	 */
	static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a width of 3000 with maxSide 1280 doubles sample to 4, giving 750. If the
		// bounds pass fails, outWidth and outHeight stay -1, the loop ends at once and the second
		// decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
