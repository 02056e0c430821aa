/*
 * Measures and empties the app's cache directories: the internal one always, the external one only
 * while storage is mounted. Both paths walk directories recursively. The measuring path adds up
 * file lengths and formats the total. The clearing path deletes the contents and also empties the
 * image loader's memory cache.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (ActivityUtil.isSDCARDMounted()) {
			// getExternalCacheDir can return null even when storage is mounted; getFolderSize
			// counts null as 0.
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (ActivityUtil.isSDCARDMounted()) {
			deleteDir(context.getExternalCacheDir());
		}
		// isInited keeps this from calling into an ImageLoader that was never configured.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * Deletes children before their parents, since File.delete fails on a non-empty directory. dir
	 * itself is kept, and failed deletions are ignored.
	 */
	private static void deleteDir(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles gives null for a directory that cannot be read, which counts as 0.
		if (children != null) {
			for (File f : children) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** 如 "0K"、"12.34KB"、"1.50MB" */
	private static String getFormatSize(double size) {
		// For example, 500 bytes gives "0K", 1536 bytes gives "1.50KB" and 3145728 bytes gives
		// "3.00MB"; values round half up to two places.
		double kb = size / 1024;
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
