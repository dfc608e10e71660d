/*
 * Displays remote images through the shared Universal Image Loader. The loading placeholder is
 * used for the loading, empty and failed states, and a circle displayer is added when type is 1.
 */
package com.dorlalor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 列表和轮播图的图片加载；type为1时按头像显示成圆形
 */
public class LoadImage {

	private int type;

	public LoadImage(Context context) {
		this(context, 0);
	}

	public LoadImage(Context context, int type) {
		// The context is not kept; only type changes how images are displayed.
		this.type = type;
	}

	/**
	 * url为完整地址
	 */
	public void display(ImageView imageView, String url) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cloneFrom(CommonUtil.getSimpleOptions(R.drawable.picture_loading));
		if (type == 1) {
			builder.displayer(new CircleBitmapDisplayer());
		}
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
	}

	/**
	 * path为服务器上的相对路径，前面加上图片服务器地址
	 */
	public void displayDefaultBaseUrl(ImageView imageView, String path) {
		// Example: path a/b.jpg becomes baseUrl followed by /files/a/b.jpg.
		display(imageView, EnigmaHttp.basePicUrl + "/" + path);
	}
}
