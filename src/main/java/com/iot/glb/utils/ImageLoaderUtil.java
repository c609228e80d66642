/*
 * Holds one lazily created image loader (xUtils BitmapUtils) that caches images in memory and on
 * disk under IMAGECACHE. Callers get the singleton through getInstance and then ask it for the
 * loader; every later call returns that same loader.
 */
package com.iot.glb.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.iot.glb.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

/**
 * @ClassName: ImageLoaderUtil
 * @Description:  图片加载工具类
 */
public class ImageLoaderUtil {

	/** 内存缓存大小(1MB) */
	private static final int memoryCacheSize = 1 * 1024 * 1024;

	/** 磁盘缓存大小(5MB) */
	private static final int diskCacheSize = 5 * 1024 * 1024;

	/** 磁盘缓存文件夹 */
	public static final String IMAGECACHE = GlobalConf.ExternalDirectory + File.separator + "image";

	/**
	 * 单例对象
	 */
	private static ImageLoaderUtil uniqueInstance = null;

	/**
	 * BitmapUtils
	 */
	private static BitmapUtils bitmapUtil;

	private Context context;

	/**
	 * 私有构造函数
	 */
	private ImageLoaderUtil() {

	}

	/**
	 * Double-checked lock, so that threads racing on first use still end up with one instance.
	 */
	public static ImageLoaderUtil getInstance() {
		if (uniqueInstance == null) {
			synchronized (ImageLoaderUtil.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new ImageLoaderUtil();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * Builds the shared static loader only on the first call, with a 640x320 maximum decode size
	 * and RGB_565 bitmaps, and returns it from then on; the context matters only for that first
	 * build.
	 */
	public BitmapUtils getBitmapUtil(Context context) {
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtils(context, IMAGECACHE, memoryCacheSize,diskCacheSize)
					.configDiskCacheEnabled(true)
					.configThreadPoolSize(3)
					.configDefaultBitmapConfig(Bitmap.Config.RGB_565)
					.configDefaultBitmapMaxSize(640,320)
					.configDefaultLoadingImage(R.drawable.default_img);
		}
		return bitmapUtil;
	}


	/**
	 * Uses the same field as getBitmapUtil, so the 150x80 limit takes effect only if this method
	 * runs first; otherwise it returns the loader built there.
	 */
	public BitmapUtils getBitmapUtilSmall(Context context) {
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtils(context, IMAGECACHE, memoryCacheSize,diskCacheSize)
					.configDiskCacheEnabled(true)
					.configThreadPoolSize(3)
					.configDefaultBitmapConfig(Bitmap.Config.RGB_565)
					.configDefaultBitmapMaxSize(150,80)
					.configDefaultLoadingImage(R.drawable.default_img);
		}
		return bitmapUtil;
	}
}
