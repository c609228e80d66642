// Stand-in for xUtils' BitmapUtils: loads a url into an ImageView with the settings ImageLoaderUtil configures.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {

    private static final OkHttpClient client = new OkHttpClient();

    private Bitmap.Config bitmapConfig;
    private int maxWidth;
    private int maxHeight;
    private int loadingImage;

    /** Images are fetched again each time; the cache sizes and path are not used. */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
    }

    /**
     * Ignored, because this stub never caches to disk, while xUtils turns its disk cache on or off
     * here.
     */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    /**
     * Also ignored, where xUtils sizes its loading thread pool with it.
     */
    public BitmapUtils configThreadPoolSize(int size) {
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Shows the loading image, then the picture at url, decoded within the max size. */
    public void display(final ImageView view, String url) {
        if (loadingImage != 0) view.setImageResource(loadingImage);
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) return;
                    byte[] data = response.body().bytes();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = bitmapConfig;
                    options.inSampleSize = 1;
                    while (maxWidth > 0 && maxHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth
                            && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                        options.inSampleSize *= 2;
                    }
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bitmap == null) return;
                    main.post(new Runnable() {
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
