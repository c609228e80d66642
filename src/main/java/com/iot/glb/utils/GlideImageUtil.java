package com.iot.glb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络图片加载: 后台下载解码, 主线程显示
 */
public class GlideImageUtil {

	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final Map<ImageView, Object> pendingLoads = new WeakHashMap<ImageView, Object>();

	public static void loadImage(Context context, String url, final ImageView imageView) {
		final Object token = new Object();
		pendingLoads.put(imageView, token);
		if (TextUtils.isEmpty(url)) {
			imageView.setImageDrawable(null);
			return;
		}
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LogUtil.Log.info("GlideImageUtil", e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (!response.isSuccessful()) return;
					byte[] data = response.body().bytes();
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null) return;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (pendingLoads.get(imageView) == token) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} finally {
					response.close();
				}
			}
		});
	}

	public static void loadBannerImage(Context context, String url, ImageView imageView) {
		loadImage(context, url, imageView);
	}

	public static void loadBorderRoundImage(Context context, String url, ImageView imageView) {
		loadImage(context, url, imageView);
	}

	public static void loadIcon(Context context, String url, ImageView imageView) {
		loadImage(context, url, imageView);
	}
}
