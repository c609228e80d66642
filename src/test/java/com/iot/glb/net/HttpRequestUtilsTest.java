package com.iot.glb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.glb.bean.BaseResult;
import com.iot.glb.server.LenderServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {

    /**
     * Static, so one server serves every test in the class: it is started before the first test
     * and stopped after the last.
     */
    private static LenderServer server;
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the original once handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = LenderServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits for the reply to the n-th request, as the screen's handler receives it. */
    @SuppressWarnings("unchecked")
    private BaseResult<HashMap<String, String>> reply(int n) throws InterruptedException {
        // Up to 1000 rounds of 10 ms real time, about 10 s. idle() runs posted messages without
        // moving the clock. On timeout, get(n - 1) throws IndexOutOfBoundsException.
        for (int i = 0; i < 1000 && replies.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Message msg = replies.get(n - 1);
        // A parsed reply arrives with what 1; RequestControllerTest shows 2 for an unparsable one.
        assertEquals(1, msg.what);
        return (BaseResult<HashMap<String, String>>) msg.obj;
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "13912345678";
        // reply(n) takes the n-th message received. This relies on each request being waited for
        // before the next is sent.
        HttpRequestUtils.loadGetMessage(phone, "1", "", context, handler, "test", 0);
        assertEquals(HttpUrl.SUCCESS_RESULT_CODE, reply(1).getResponseCode());
        String code = server.smsCodeFor(phone);

        // The wrong code always differs from the issued one: "1111" if the server issued "0000",
        // otherwise "0000".
        HttpRequestUtils.loadLogin(phone, code.equals("0000") ? "1111" : "0000", context, handler, "test", 1);
        BaseResult<HashMap<String, String>> refused = reply(2);
        assertEquals(HttpUrl.FAIL_RESULT_CODE, refused.getResponseCode());
        // A refused login carries no result.
        assertNull(refused.getResult());

        HttpRequestUtils.loadLogin(phone, code, context, handler, "test", 2);
        BaseResult<HashMap<String, String>> login = reply(3);
        assertEquals(HttpUrl.SUCCESS_RESULT_CODE, login.getResponseCode());
        assertNotNull(login.getResult().get("token"));
    }
}
