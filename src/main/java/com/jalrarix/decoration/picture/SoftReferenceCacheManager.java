/*
 * A second-level bitmap store that holds values as soft references in a static HashMap, so the
 * garbage collector may clear them under memory pressure. The manager is a lazily created
 * singleton, and each of the three methods creates the map on first use. add keeps the first entry
 * for a key, get returns null for an unknown key or a cleared reference, and remove clears the
 * reference it drops.
 */
package com.jalrarix.decoration.picture;

import android.graphics.Bitmap;

import com.jalrarix.decoration.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftReferenceCacheManager {

	private static final String TAG = "SoftReferenceCacheManager";
	
	private static Map<String, SoftReference<Bitmap>> bitmapCacheMap;
	
	private static SoftReferenceCacheManager softReferenceCacheManager;
	
	/**
	 * Instances come only from getSoftReferenceCacheManager.
	 */
	private SoftReferenceCacheManager() {
	}

	private static Map<String, SoftReference<Bitmap>> getMap() {
		if (bitmapCacheMap == null) {
			bitmapCacheMap = new HashMap<String, SoftReference<Bitmap>>();
		}
		return bitmapCacheMap;
	}

	public static SoftReferenceCacheManager getSoftReferenceCacheManager() {
		if (softReferenceCacheManager == null) {
			softReferenceCacheManager = new SoftReferenceCacheManager();
		}
		return softReferenceCacheManager;
	}

	public void addBitmapToCache(String resKey, Bitmap bitmap) {
		if (bitmapCacheMap == null) {
			bitmapCacheMap = getMap();
		}
		// An entry whose bitmap has already been collected still counts as present, so a later add
		// for that key is only logged.
		if (bitmapCacheMap.get(resKey) == null) {
			if (resKey != null && bitmap != null) {
				bitmapCacheMap.put(resKey,
						new SoftReference<Bitmap>(bitmap));
			}
		} else {
			LogUtil.e(TAG, "the res is aready exits");
		}
	}

	public Bitmap getBitmapFromCache(String resKey) {
		Bitmap bitmap = null;
		if (bitmapCacheMap == null) {
			bitmapCacheMap = getMap();
		}
		if (resKey != null) {
			SoftReference<Bitmap> softBitmapReference = bitmapCacheMap
					.get(resKey);
			if (softBitmapReference != null) {
				// Null if the garbage collector has already cleared the bitmap; the map entry
				// stays in place.
				bitmap = softBitmapReference.get();
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	public void removeBitmapFromCache(String resKey) {
		if (bitmapCacheMap == null) {
			bitmapCacheMap = getMap();
		}
		if (resKey != null && bitmapCacheMap != null) {
			SoftReference<Bitmap> bitmap = bitmapCacheMap.remove(resKey);
			if (bitmap != null) {
				// Clearing detaches the referent from the reference only; the bitmap itself is not
				// recycled.
				bitmap.clear();
			}
		}
	}
}
