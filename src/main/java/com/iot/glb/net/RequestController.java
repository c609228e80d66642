/*
 * Bridges LoadDataImpl and a UI Handler: it registers itself as the request callback, parses each
 * response body with Gson into the Type given at construction, and posts a Message to the Handler.
 * A success message carries what=1, the parsed object in obj and the request id in arg1; a network
 * error or malformed JSON sends what=2 with only the id. With a null handler every result is
 * dropped without notice.
 */
package com.iot.glb.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.iot.glb.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求控制器
 * 
 */
public class RequestController<T> implements IHandlerState {
    protected final int MSG_UI_LOAD_SUCCESS = 1;
    protected final int MSG_UI_LOAD_FAILE = 2;

    protected Context context;
    private Handler handler;
    private Type type;
    private int requestId;
    protected ILoadData mLoadData;

    /**
     * The type must match the expected response shape, typically one of the TypeToken classes'
     * types.
     */
    public RequestController(Context context, Type type, Handler handler, int requestId) {
        this.context = context;
        this.handler = handler;
        this.type = type;
        this.requestId = requestId;
        this.mLoadData = new LoadDataImpl(context, this);
    }

    @Override
    public void onSuccess(String data) {
        try {
            Message message = Message.obtain();
            // Gson returns null for an empty body, which is then posted as a success with obj
            // null; only JsonSyntaxException is turned into a failure message.
            message.obj = GsonUtils.getInstance().getGson().fromJson(data, type);
            // arg1 lets a single Handler tell apart the results of several controllers sharing it.
            message.arg1 = requestId;
            message.what = MSG_UI_LOAD_SUCCESS;
            if (null != handler) handler.sendMessage(message);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = MSG_UI_LOAD_FAILE;
            message.arg1 = requestId;
            if (null != handler) handler.sendMessage(message);
        }
    }

    @Override
    public void onError(String error) {
        Message message = Message.obtain();
        message.what = MSG_UI_LOAD_FAILE;
        message.arg1 = requestId;
        if (null != handler) handler.sendMessage(message);
    }

    public void loadData(HashMap<String, String> param, String c_TAG){
        mLoadData.loadData(param,c_TAG);
    }

    public void loadRequestBill(Map<String, String> mapParams, String tag){
        mLoadData.loadRequestBill(mapParams,tag);
    }

}
