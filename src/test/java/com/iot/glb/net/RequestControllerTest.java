package com.iot.glb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestControllerTest {

    @Test
    public void unparsableReplyBecomesTheFailureMessage() {
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        // The anonymous TypeToken subclass keeps the full generic type for Gson. The 7 is expected
        // back as arg1.
        RequestController<Object> controller = new RequestController<Object>(RuntimeEnvironment.getApplication(),
                new TypeToken<BaseResult<HashMap<String, String>>>() {}.getType(), handler, 7);

        // Both replies are posted before the looper runs, so got holds them in call order: the
        // HTML one first.
        controller.onSuccess("<html>502 Bad Gateway</html>");
        controller.onSuccess("{\"responseCode\":\"0000\",\"result\":{\"token\":\"t1\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        // An unparsable body arrives with what 2, the caller's arg1 and no object. A parsed body
        // arrives with what 1 and the BaseResult.
        assertEquals(2, got.get(0).what);
        assertEquals(7, got.get(0).arg1);
        assertNull(got.get(0).obj);
        assertEquals(1, got.get(1).what);
        assertEquals("t1", ((BaseResult<HashMap<String, String>>) got.get(1).obj).getResult().get("token"));
    }
}
