/*
 * Puts synchronized add, get and remove in front of the shared BitmapLruCache, and falls back to
 * SoftReferenceCacheManager for bitmaps evicted from it. A get that misses the LRU but finds the
 * bitmap in the soft cache moves it back into the LRU and drops the soft entry. clearCache empties
 * the cache and drops the reference to it; the next add or get fetches the static BitmapLruCache
 * again.
 */
package com.jalrarix.decoration.picture;

import android.graphics.Bitmap;

import com.jalrarix.decoration.utils.LogUtil;

public class LruCacheManager {

	private static final String TAG = "LruCacheManager";

	private static LruCacheManager lruCacheManager;

	private static BitmapLruCache mBitmapLruCache = BitmapLruCache
			.getBitmapLruCache();

	private SoftReferenceCacheManager softReferenceCacheManager = SoftReferenceCacheManager
			.getSoftReferenceCacheManager();

	public static LruCacheManager getLruCacheManager() {
		if (lruCacheManager == null) {
			lruCacheManager = new LruCacheManager();
		}
		return lruCacheManager;
	}

	/**
	 * 清除内存缓存
	 */
	public void clearCache() {
		if (mBitmapLruCache != null) {
			if (mBitmapLruCache.size() > 0) {
				LogUtil.d(TAG, "mMemoryCache.size() " + mBitmapLruCache.size());
				// evictAll reports every entry as evicted, so all of them move into the
				// soft-reference cache.
				mBitmapLruCache.evictAll();
			}
			mBitmapLruCache = null;
		}
	}

	/**
	 * 像LruCache添加资源
	 */
	public synchronized void addBitmapToLruCache(String resKey, Bitmap bitmap) {
		if(mBitmapLruCache == null){
			mBitmapLruCache = BitmapLruCache.getBitmapLruCache();
		}
		// get runs before the null check, so a null resKey makes LruCache throw. A key already
		// present is kept, not replaced.
		if (mBitmapLruCache.get(resKey) == null) {
			if (resKey != null && bitmap != null) {
				mBitmapLruCache.put(resKey, bitmap);
			}
		} else {
			LogUtil.e(TAG, "the res is aready exits");
		}
	}

	/**
	 * 像LruCache获取资源，找不到时从软引用缓存取回
	 */
	public synchronized Bitmap getBitmapFromLruCache(String resKey) {
		if(mBitmapLruCache == null){
			mBitmapLruCache = BitmapLruCache.getBitmapLruCache();
		}
		Bitmap bitmap = null;
		if (resKey != null) {
			bitmap = mBitmapLruCache.get(resKey);
			if (bitmap == null) {
				bitmap = softReferenceCacheManager.getBitmapFromCache(resKey);
				if (bitmap != null) {
					// The add is skipped if the key has appeared meanwhile; the soft entry is
					// removed either way.
					lruCacheManager.addBitmapToLruCache(resKey, bitmap);
					softReferenceCacheManager.removeBitmapFromCache(resKey);
				}
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 像LruCache 移除资源
	 */
	public synchronized void removeBitmapFromLruCache(String resKey) {
		if (resKey != null && mBitmapLruCache != null) {
			Bitmap bitmap = mBitmapLruCache.remove(resKey);
			if (bitmap != null) {
				// The bitmap is recycled after removal, so callers must not draw it afterwards.
				// Explicit removal is not passed to the soft cache.
				bitmap.recycle();
			}
		}
	}
}
