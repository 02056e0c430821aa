/*
 * Fixed values used across the app: the loading text, the app name, the guide switch and the
 * identifiers for the third-party login and sharing SDKs.
 */
package com.jalrarix.decoration.utils;

public class Constants {
	/** 请求时加载框的文字 */
	public static final String LOADING_TXT = "正在加载...";
	public static final String APP_NAME = "家装助手";
	/** 每个版本首次启动时显示引导页 */
	public static final boolean IS_SHOW_GUIDE = true;
	public static final String QQ_APP_ID = "1104000000";
	public static final String QQ_SHARE_LOGO_URL = "http://wap.decoration.example/images/logo.png";
	public static final String WX_APP_ID = "wx0000000000000000";
	public static final String WX_APP_SECRET = "00000000000000000000000000000000";
}
