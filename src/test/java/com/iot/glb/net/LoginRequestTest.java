package com.iot.glb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.glb.bean.BaseResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Scanner;

/** A password login goes out as a form post to HttpUrl.HOST and its token comes back to the handler. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private HttpServer server;
    private volatile String form = "";

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void passwordLoginDeliversTheToken() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 10080), 0);
        server.createContext("/iotglb-openapi/api/lend", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                form = URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
                byte[] reply = "{\"responseCode\":\"0000\",\"result\":{\"token\":\"tok-1\"}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };

        HttpRequestUtils.loadPassLoginData("13800000000", "secret", RuntimeEnvironment.getApplication(), handler, "login", 1);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(form, form.contains("serCode=10035") && form.contains("\"mobile\":\"13800000000\""));
        assertEquals(1, got[0].what);
        assertEquals(1, got[0].arg1);
        assertEquals("tok-1", ((BaseResult<HashMap<String, String>>) got[0].obj).getResult().get("token"));
    }
}
