package com.iot.glb.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载入口: ImageLoaderManager.getInstance().with(context).display(imageView, url)
 */
public class ImageLoaderManager {

	private static ImageLoaderManager instance;

	private Context context;

	public static synchronized ImageLoaderManager getInstance() {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	public ImageLoaderManager with(Context context) {
		this.context = context.getApplicationContext();
		return this;
	}

	public void display(ImageView imageView, String url) {
		GlideImageUtil.loadImage(context, url, imageView);
	}
}
