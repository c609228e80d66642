// Stand-in for the com.lib.net.download downloader: fetches a url into a temporary file over okhttp3.
package com.lib.net.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /** The outcome of a download, given on the main thread. */
    public interface Callback {
        void onDownloaded(File file);

        void onFailed(Exception e);
    }

    private static final OkHttpClient client = new OkHttpClient();

    public void download(String url, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        callback.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("download failed: " + response.code());
                    final File file = File.createTempFile("download", null);
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(response.body().bytes());
                    } finally {
                        out.close();
                    }
                    main.post(new Runnable() {
                        public void run() {
                            callback.onDownloaded(file);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
