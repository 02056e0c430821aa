/*
 * Scans images with two queries, thumbnails first and then pictures newest first, and joins them
 * by image id into folder buckets cached in bucketList. Callers get the shared instance from
 * getHelper, call init once, then call getImagesBucketList, passing refresh true to rescan.
 */
package com.jalrarix.decoration.picture;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalrarix.decoration.entity.ImageBucket;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, grouped by folder (bucket), with their thumbnails.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> bucketList;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/** Scans again when refresh is true or nothing was scanned yet. */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// Without init, context is null, so both queries fail inside query and are logged, and an
		// empty list is cached until a call with refresh true.
		if (refresh || bucketList == null) {
			bucketList = buildBuckets();
		}
		return bucketList;
	}

	private List<ImageBucket> buildBuckets() {
		// Maps image id to thumbnail path; if several thumbnails share one id, the last row read
		// wins.
		Map<String, String> thumbs = new LinkedHashMap<String, String>();
		Cursor cursor = query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbs.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String bucketName = cursor.getString(2);
				// Buckets are keyed by display name, so folders with the same name merge, and the
				// LinkedHashMap keeps first-seen order, which with the newest-first sort puts the
				// newest image's folder first. For example, rows A in X, B in Y and C in X give X
				// holding A and C, then Y holding B.
				ImageBucket bucket = buckets.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.setBucketName(bucketName);
					bucket.setImageList(new ArrayList<ImageItem>());
					buckets.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(1));
				// Null when the image has no thumbnail row.
				item.setThumbnailPath(thumbs.get(id));
				bucket.getImageList().add(item);
				bucket.setCount(bucket.getImageList().size());
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private Cursor query(android.net.Uri uri, String[] columns, String order) {
		try {
			return context.getContentResolver().query(uri, columns, null, null, order);
		} catch (Exception e) {
			LogUtil.e("AlbumHelper", String.valueOf(e));
			return null;
		}
	}
}
