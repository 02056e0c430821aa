/*
 * An LRU bitmap cache sized in bytes and kept as a single static instance, which LruCacheManager
 * uses as its store. Bitmaps evicted for space go to SoftReferenceCacheManager, and a key missing
 * from the cache is filled by decoding the key as a file path. Its ImageCache methods go through
 * LruCacheManager, which reads the instance returned by getBitmapLruCache.
 */
package com.jalrarix.decoration.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
		ImageCache {
	
	private static BitmapLruCache bitmapLruCache;
	
	/**
	 * The limit is counted in bytes because sizeOf returns bytes: an eighth of the heap limit.
	 */
	public final static int MAXMEMORY =  (int) (Runtime.getRuntime().maxMemory() / 8);
	
	private SoftReferenceCacheManager softReferenceCacheManager = SoftReferenceCacheManager.getSoftReferenceCacheManager();

	private LruCacheManager mCacheManager = LruCacheManager.getLruCacheManager();

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	public static BitmapLruCache getBitmapLruCache(){
		if(bitmapLruCache == null){
			bitmapLruCache = new BitmapLruCache(MAXMEMORY);
		}
		return bitmapLruCache;
	}
	
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		if (evicted) {
			// evicted is true only for evictions made to free space or by evictAll; explicit
			// removes and replacements pass false and are not kept.
			softReferenceCacheManager.addBitmapToCache(key, oldValue);
		}
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Byte size of the bitmap; for example, a 100x100 ARGB_8888 bitmap has 400 row bytes times
		// 100 rows, which is 40000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCacheManager.getBitmapFromLruCache(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCacheManager.addBitmapToLruCache(url, bitmap);
	}

	@Override
	protected Bitmap create(String key) {
		// LruCache.get calls this on a miss, so a lookup decodes the file at that path
		// synchronously; a null result means nothing is cached.
		return BitmapFactory.decodeFile(key);
	}
}
