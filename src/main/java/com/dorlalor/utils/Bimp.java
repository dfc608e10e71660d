/*
 * Holds picked images in static lists that every screen in the process shares; nothing here clears
 * them.
 */
package com.dorlalor.utils;

import java.util.ArrayList;

/**
 * 选图结果：发布/参与页选中的图片，以及打赏可见的图片
 */
public class Bimp {
	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	public static ArrayList<ImageItem> tempSelectBitmapRewardSee = new ArrayList<ImageItem>();
}
