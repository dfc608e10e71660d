/*
 * Holds the images that AlbumHelper groups under one album id.
 */
package com.dorlalor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机里的一个相册及其图片
 */
public class ImageBucket {
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
