package com.iot.glb.utils;

import android.os.Environment;

import java.io.File;

/**
 * 全局配置
 */
public class GlobalConf {

	/** 本应用在外部存储上的目录 */
	public static String ExternalDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "glb";
}
