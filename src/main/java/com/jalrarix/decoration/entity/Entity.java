/*
 * Holds DB_VERSION 1 and a private storage state read once at class load.
 */
package com.jalrarix.decoration.entity;

import android.os.Environment;

public class Entity {
	//数据库版本

    public final static int DB_VERSION = 1;
	

	
	private static final String SDCARDPATH = Environment
			.getExternalStorageState();
}
