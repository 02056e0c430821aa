/*
 * Static helpers for parsing and checking text, converting screen units, loading and decoding
 * images, and reading device and version data. The parsing helpers return 0 or a fallback value
 * instead of throwing.
 */
package com.jalrarix.decoration.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {

	public static final SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_TIME_FORMATER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all, checked after trim.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Up to six whole digits with an optional one- or two-digit fraction, so "120.5" passes while
	 * "1234567" and "12.345" fail.
	 */
	private static final Pattern AREA = Pattern.compile("^\\d{1,6}(\\.\\d{1,2})?$");

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return (int) toDouble(s);
		}
	}

	/** 保留两位小数，如 "12.5" 为 "12.50" */
	public static String toMoney(String s) {
		// Text that doesn't parse is formatted as "0.00".
		return new DecimalFormat("0.00").format(toDouble(s));
	}

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 rounds the positive product: 3dp at density 1.5 is 4.5 + 0.5, giving 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** 按 w×h 取样解码本地图片并缩放到 w×h，失败返回 null */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The sample doubles while halving once more still keeps both sides at least the target.
		// For 4000×3000 toward 1000×750 it goes to 2, then 4, and stops before 8 because 4000/8 is
		// 500.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// The decoded bitmap is stretched to exactly w×h, so a source with another aspect ratio is
		// distorted.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 相册目录（拍照、保存图片用），不存在时创建 */
	public static String getAlbumFile(Context context) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "decoration");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 设备标识：ANDROID_ID，没有时用一次生成并保存的 UUID */
	public static String getDeviceid(Context context) {
		String id = DeviceUtil.getAndroidId(context);
		if (isEmpty(id)) {
			// The fallback id is kept under DEVICE_UUID through SpUtils, so it stays the same
			// across launches until the app's data is cleared.
			id = (String) SpUtils.get(context, "DEVICE_UUID", "");
			if (isEmpty(id)) {
				// The result is 32 hex characters: a random UUID with its dashes removed.
				id = UUID.randomUUID().toString().replace("-", "");
				SpUtils.put(context, "DEVICE_UUID", id);
			}
		}
		return id;
	}

	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean checkPhone(String phone) {
		return isMobileNumber(phone);
	}

	/** 面积：正数，最多两位小数 */
	public static boolean isAreaSize(String area) {
		return area != null && AREA.matcher(area.trim()).matches() && toDouble(area) > 0;
	}

	public static Calendar StrToCalendar(String str) {
		return StrToCalendar(str, "yyyy-MM-dd");
	}

	/** 解析失败时返回当前时间 */
	public static Calendar StrToCalendar(String str, String pattern) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat(pattern).parse(str));
		} catch (ParseException e) {
			// Only parse failures and a null str are caught; an invalid pattern throws
			// IllegalArgumentException from the SimpleDateFormat constructor.
			LogUtil.e("StrToCalendar", str);
		} catch (NullPointerException e) {
			LogUtil.e("StrToCalendar", "null");
		}
		return c;
	}
}
