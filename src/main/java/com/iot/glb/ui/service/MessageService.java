package com.iot.glb.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.News;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

/**
 * Bound while the main screen lives: counts the logged-in user's unread notices (prompt type "1")
 * and activities ("2"), stores the counts and posts "message_update" for the badges.
 */
public class MessageService extends Service {

    private static final long POLL_INTERVAL = 60 * 1000L;
    private static final String NOTICE = "1", ACTIVITY = "2";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || !(msg.obj instanceof BaseResultList)) {
                return;
            }
            BaseResultList<String, News> result = (BaseResultList<String, News>) msg.obj;
            if (!"0000".equals(result.getResponseCode()) || result.getResultList() == null) {
                return;
            }
            int unread = 0;
            if (result.getResultList().getRows() != null) {
                for (News news : result.getResultList().getRows()) {
                    if (!"1".equals(news.getIsread())) {
                        unread++;
                    }
                }
            }
            if (msg.arg1 == 1) {
                UserInfoPref.getPreferences().setMessageNew(unread);
            } else {
                UserInfoPref.getPreferences().setActivityMessage(unread);
            }
            EventBus.getDefault().post("message_update");
        }
    };

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                query(NOTICE, 1);
                query(ACTIVITY, 2);
            }
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private void query(String promptType, int requestId) {
        Type type = new TypeToken<BaseResultList<String, News>>() {
        }.getType();
        new RequestController<BaseResultList<String, News>>(this, type, handler, requestId).loadData(
                HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.QueryUnReadMessage.getNo(),
                        HttpDataMsgUtil.getMessagelDataMasg("1", promptType), "100", "1"), "MessageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(poll);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
