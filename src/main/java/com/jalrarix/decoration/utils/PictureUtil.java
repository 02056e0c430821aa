/*
 * Turns an image Uri into a file-system path: content URIs are looked up in MediaStore, and
 * anything else uses the Uri's own path.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PictureUtil {
	/** 一次最多选择的图片数 */
	public static final int MAXPICTURESIZE = 9;

	/** file:// 取路径，content:// 查 MediaStore 的 DATA 列 */
	public static String getRealPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// A null cursor, an empty cursor or a null DATA value all fall through to the
				// fallback below.
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null) {
						return path;
					}
				}
			} catch (Exception e) {
				LogUtil.e("getRealPath", String.valueOf(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// For a file Uri this is the file path; for a content Uri whose lookup gave nothing, it is
		// the path part of the Uri itself.
		return uri.getPath();
	}
}
