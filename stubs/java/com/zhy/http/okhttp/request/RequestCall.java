// Stand-in for okhttp-utils (com.zhy): runs a built request with its own timeouts and reports to a Callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private long readTimeOut, writeTimeOut, connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Read timeout in ms. */
    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    /** Write timeout in ms. */
    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    /** Connect timeout in ms. */
    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    /** Sends the request; the reply or the error reaches the callback on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        OkHttpClient.Builder builder = OkHttpUtils.getOkHttpClient().newBuilder();
        if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        final int id = 0;
        builder.build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final Exception e) {
                OkHttpUtils.runOnMain(new Runnable() {
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
