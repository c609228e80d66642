/*
 * Sends POST requests with form parameters through OkHttpUtils and forwards each outcome to one
 * IHandlerState. Both methods first check connectivity; when offline they show a toast and call
 * onError, except when the context is a Service, where they return without any callback. Online,
 * loadData posts to HOST with 60-second timeouts and loadRequestBill posts to HOST_BILL with
 * 20-second timeouts, the tag labelling both the request and its log lines. Every failure reaches
 * the handler as an empty error string, and every response body is passed on unparsed.
 */
package com.iot.glb.net;

import android.app.Service;
import android.content.Context;
import android.widget.Toast;

import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 网络请求接口实现类
 *
 */
public class LoadDataImpl implements ILoadData {

    private Context mContext;
    /**
     * Receives every result of both methods; RequestController passes itself here.
     */
    IHandlerState mHandlerState;


    public LoadDataImpl(Context context, IHandlerState loginRegisterState) {

        this.mContext = context;
        this.mHandlerState = loginRegisterState;
    }

    @Override
    public void loadData(HashMap<String, String> params, String tag) {


        // Parameters are logged before the connectivity check here, whereas loadRequestBill logs
        // them only once a network is known to be present.
        printlnParams(params, tag);
        if (!AppUtil.isNetworkConnected(mContext)) {
            // With a Service context both the toast and onError are skipped, so a caller waiting
            // for a callback hears nothing while offline.
            if (!(mContext instanceof Service)) {
                Toast.makeText(mContext, "没有网络连接", Toast.LENGTH_SHORT).show();
                mHandlerState.onError("");
            }
            return;
        }

        // Timeouts are in milliseconds: 60000L gives 60 seconds each for connecting, reading and
        // writing.
        OkHttpUtils.post()
                .url(HttpUrl.HOST)
                .tag(tag)
                .params(params)
                .build()
                .connTimeOut(60000L).readTimeOut(60000L).writeTimeOut(60000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.Log.info(tag, e.getMessage());
                // The exception detail goes only to the log; the handler always receives an empty
                // string, so callers cannot tell a timeout from other failures.
                mHandlerState.onError("");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.Log.info(tag, response);
                // The body is delivered as raw text; parsing is left to the handler, as
                // RequestController does with Gson.
                mHandlerState.onSuccess(response);
            }


        });


    }

    @Override
    public void loadRequestBill(Map<String, String> mapParams, String tag) {


        if (!AppUtil.isNetworkConnected(mContext)) {
            if (!(mContext instanceof Service)) {
                Toast.makeText(mContext, "没有网络连接", Toast.LENGTH_SHORT).show();
                mHandlerState.onError("");
            }
            return;
        }
        printlnParams(mapParams, tag);
        OkHttpUtils.post()
                .url(HttpUrl.HOST_BILL)
                .tag(tag)
                .params(mapParams)
                .build()
                .connTimeOut(20000L).readTimeOut(20000L).writeTimeOut(20000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.Log.info(tag, e.getMessage());
                mHandlerState.onError("");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.Log.info(tag, response);
                mHandlerState.onSuccess(response);
            }


        });


    }


    /**
     * 打印参数
     *
     * @param params
     * @param tag
     */
    private void printlnParams(Map<String, String> params, String tag) {
        // Nothing is logged for a null or empty map.
        if (params != null && params.entrySet() != null && params.entrySet().size() != 0) {
            StringBuilder builder = new StringBuilder();
            // Only these six keys are logged and any other parameters are left out; a missing key
            // prints as null, for example "pageSize=null".
            builder.append("serCode=").append(params.get("serCode")).append("----------");
            // token is masked so the session secret does not end up in the log
            builder.append("token=").append(params.get("token") != null ? "******" : null).append("----------");
            builder.append("dataMsg=").append(params.get("dataMsg")).append("----------");
            builder.append("userDevice=").append(params.get("userDevice")).append("----------");
            builder.append("pageSize=").append(params.get("pageSize")).append("----------");
            builder.append("pageNumber=").append(params.get("pageNumber")).append("\r\n");
            LogUtil.Log.info(tag, builder.toString());
        }
    }


}
