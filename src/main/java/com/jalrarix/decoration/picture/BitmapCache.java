/*
 * Callers take the shared instance and call displayBmp on the UI thread; a cache hit is set at
 * once, while a miss is decoded on one of two worker threads, cached, and then set through a
 * main-thread handler.
 */
package com.jalrarix.decoration.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local pictures in ImageViews: decodes the thumbnail (or a reduced copy of the source) off
 * the UI thread and keeps the results in a memory cache. A view tagged with a path other than
 * sourcePath has been reused for another picture by then, and is left alone.
 */
public class BitmapCache {
	private static final int MAX_SIDE = 256;
	private static BitmapCache instance;
	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private BitmapCache() {
		// The LruCache limit and sizeOf are both in bytes, so the cache holds up to an eighth of
		// the heap limit: 64 MB gives 8 MB.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath) {
		// The thumbnail is used only if its file exists, otherwise the source path; the chosen
		// path is also the cache key.
		final String key = thumbPath != null && new File(thumbPath).exists() ? thumbPath : sourcePath;
		if (key == null) {
			return;
		}
		Bitmap cached = cache.get(key);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = decode(key);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					public void run() {
						Object tag = iv.getTag();
						if (tag == null || tag.equals(sourcePath)) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while halving once more still leaves both sides at least MAX_SIDE:
		// 4000 by 3000 gives 8 and decodes as 500 by 375. A file whose size can't be read keeps
		// sample 1 and decodes to null, so nothing is cached or shown.
		while (opts.outWidth / (sample * 2) >= MAX_SIDE && opts.outHeight / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
