/*
 * Reads every image row from the external MediaStore, newest first, and groups the file paths into
 * buckets by album id. One shared instance keeps the last grouping. init must therefore run with a
 * context before the first query, and later calls can reuse the cached list.
 */
package com.dorlalor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从MediaStore读出手机里的图片，按相册分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * refresh为false时沿用上次读出的结果，新图片按时间排在前面
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// LinkedHashMap keeps albums in the order their newest image appears, so the album holding
		// the most recently modified picture comes first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				// Column 1 is the file path and column 0 the bucket id, matching the order of the
				// projection.
				item.imagePath = cursor.getString(1);
				String bucketId = cursor.getString(0);
				ImageBucket bucket = map.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					map.put(bucketId, bucket);
				}
				bucket.imageList.add(item);
			}
			cursor.close();
		}
		buckets = new ArrayList<ImageBucket>(map.values());
		return buckets;
	}
}
