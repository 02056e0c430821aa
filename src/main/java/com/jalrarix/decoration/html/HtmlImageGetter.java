/*
 * Each image tag gets its own worker thread and UrlDrawable. All of them share one TextView, which
 * is only touched from its UI thread through post. Cache files are named by the MD5 of the URL, so
 * a URL downloaded once is later read from disk.
 */
package com.jalrarix.decoration.html;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import com.jalrarix.decoration.httputils.MD5Util;
import com.jalrarix.decoration.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images of an Html text: shows the placeholder at once, then fetches the picture (kept in
 * external storage under dir), fits it to the TextView's width and redraws the text.
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private final TextView textView;
	private final File cacheDir;
	private final Drawable placeholder;

	public HtmlImageGetter(TextView textView, String dir, Drawable placeholder) {
		this.textView = textView;
		this.cacheDir = new File(Environment.getExternalStorageDirectory(), dir);
		this.placeholder = placeholder;
	}

	@Override
	public Drawable getDrawable(final String source) {
		// Html keeps this very object in its span, so later only its inner drawable is swapped.
		final UrlDrawable drawable = new UrlDrawable();
		drawable.setDrawable(placeholder);
		new Thread() {
			public void run() {
				final Bitmap bitmap = load(source);
				if (bitmap == null) {
					return;
				}
				textView.post(new Runnable() {
					public void run() {
						drawable.setDrawable(new BitmapDrawable(textView.getResources(), bitmap));
						// Setting the same text again rebuilds the layout, so the span picks up
						// the new bounds.
						textView.setText(textView.getText());
					}
				});
			}
		}.start();
		return drawable;
	}

	private Bitmap load(String source) {
		try {
			cacheDir.mkdirs();
			File file = new File(cacheDir, MD5Util.GetMD5Code(source));
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// The download goes to a .tmp file and is renamed only when complete, so a partial
				// file is never taken as cached.
				File tmp = new File(cacheDir, file.getName() + ".tmp");
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				tmp.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			LogUtil.e("HtmlImageGetter", source + ": " + e);
			return null;
		}
	}

	/** Draws whichever drawable it currently holds, scaled to fit the text width. */
	private class UrlDrawable extends BitmapDrawable {
		private Drawable drawable;

		void setDrawable(Drawable d) {
			drawable = d;
			if (d == null) {
				return;
			}
			int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			// This is 0 or less before layout, and then no scaling happens.
			int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
			// Shrinks only, keeping the aspect ratio: 1200x800 with max 600 gives h = 800*600/1200
			// = 400 and w = 600.
			if (max > 0 && w > max) {
				h = h * max / w;
				w = max;
			}
			// Drawables without an intrinsic size report -1, hence the clamp; the wrapper copies
			// these bounds so the span reserves that space.
			d.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
			setBounds(d.getBounds());
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
