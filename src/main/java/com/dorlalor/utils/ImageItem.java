/*
 * Pairs an optional file path with a bitmap that is decoded only when first needed.
 */
package com.dorlalor.utils;

import android.graphics.Bitmap;

/**
 * 选图中的一张图片：相册里的图片(路径)或拍照得到的图片(Bitmap)
 */
public class ImageItem {
	public String imagePath;
	private Bitmap bitmap;

	/**
	 * 相册图片第一次取用时按路径缩小解码
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			// Example: a 3000-pixel-wide photo is sampled by 4 down to 750 wide, and the result is
			// kept for later calls.
			bitmap = CommonUtil.decodeSampled(imagePath, 800);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
