/*
 * Declares a key-to-bitmap lookup and store; BitmapLruCache implements it.
 */
package com.jalrarix.decoration.picture;

import android.graphics.Bitmap;

public interface ImageCache {
	
	public Bitmap getBitmap(String key);
	
	public void putBitmap(String key, Bitmap bitmap);
}
