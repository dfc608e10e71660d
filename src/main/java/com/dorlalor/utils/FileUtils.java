/*
 * Writes a bitmap as a quality 90 JPEG into the app storage folder. A file of the same name is
 * overwritten, and write errors are only logged.
 */
package com.dorlalor.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片文件的保存
 */
public class FileUtils {

	/**
	 * 把图片存为应用目录下的 picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			OutputStream out = new FileOutputStream(new File(DataConstant.getRootFile(), picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
