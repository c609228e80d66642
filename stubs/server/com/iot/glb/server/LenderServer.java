// Stand-in for the app's backend at api.lender.example:10080: answers the forms posted to /iotglb-openapi/api/lend and /billnew from an in-memory store seeded by seed.json.
package com.iot.glb.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend the app talks to. Every request is a form with the service number in "serCode", the
 * service's input as a JSON string in "dataMsg", the session in "token" and, for lists,
 * "pageSize"/"pageNumber". The reply is the JSON the app's BaseResult family reads:
 * responseCode/responseDesc with HttpUrl's codes, then "result" and, for lists, "resultList".
 */
public class LenderServer {

    public static final int PORT = 10080;
    static final String LEND = "/iotglb-openapi/api/lend";
    static final String BILL = "/iotglb-openapi/api/billnew";
    static final String OK = "0000", FAIL = "1111", LOGIN = "0003";
    static final Gson GSON = new Gson();

    /** One backend service: reads the request, returns the reply (or throws Fail). */
    interface Service {
        JsonObject serve(Req r);
    }

    /** A refused request: becomes a reply with its code, message and optional result. */
    static class Fail extends RuntimeException {
        final String code;
        final Object result;

        Fail(String code, String desc, Object result) {
            super(desc);
            this.code = code;
            this.result = result;
        }

        Fail(String desc) {
            this(FAIL, desc, null);
        }
    }

    /** One posted form, with its dataMsg parsed and its token resolved to a user. */
    static final class Req {
        final Map<String, String> form;
        final JsonObject data;
        final Store.User user;

        Req(Map<String, String> form, Store.User user) {
            this.form = form;
            this.user = user;
            String msg = form.get("dataMsg");
            data = msg == null || msg.isEmpty() ? new JsonObject() : JsonParser.parseString(msg).getAsJsonObject();
        }

        String s(String key) {
            return str(data, key);
        }

        int pageSize() {
            return form.containsKey("pageSize") ? Integer.parseInt(form.get("pageSize")) : 0;
        }

        int pageNumber() {
            return form.containsKey("pageNumber") ? Integer.parseInt(form.get("pageNumber")) : 1;
        }
    }

    final Store store;
    private final Map<String, Service> services = new HashMap<>();
    private final Set<String> needToken = new HashSet<>();
    private final HttpServer http;

    private LenderServer(Store store) throws IOException {
        this.store = store;
        new UserServices(store).register(this);
        new CatalogueServices(store).register(this);
        new LoanServices(store).register(this);
        new DailyServices(store).register(this);
        new BillServices(store).register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext(LEND, this::handle);
        http.createContext(BILL, this::handle);
    }

    /** Starts the server on 127.0.0.1:10080 with a fresh store read from seed.json. */
    public static LenderServer start() throws IOException {
        LenderServer server = new LenderServer(Store.load());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code the SMS gateway last delivered to this phone, while it is still valid. */
    public String smsCodeFor(String mobile) {
        synchronized (store) {
            return store.validCode(mobile);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Lender backend stand-in listening on http://127.0.0.1:" + PORT + LEND + " and " + BILL);
    }

    /** Registers a service under its path and serCode number; a token-bound one answers 0003 without a user. */
    void on(String path, int serCode, boolean token, Service service) {
        services.put(path + "#" + serCode, service);
        if (token)
            needToken.add(path + "#" + serCode);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        JsonObject reply;
        synchronized (store) {
            reply = dispatch(ex.getRequestURI().getPath() + "#" + form.get("serCode"), form);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonObject dispatch(String key, Map<String, String> form) {
        Service service = services.get(key);
        if (service == null)
            return reply(FAIL, "unknown serCode", null);
        try {
            Req r = new Req(form, store.userByToken(form.get("token")));
            if (r.user == null && needToken.contains(key))
                return reply(LOGIN, "登录已失效，请重新登录", null);
            return service.serve(r);
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), f.result);
        } catch (RuntimeException e) {
            System.out.println("[lender] " + key + " bad request: " + e);
            return reply(FAIL, "请求参数有误", null);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- replies -----------------------------------------------------------------------------

    static JsonObject reply(String code, String desc, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseDesc", desc);
        if (result != null)
            o.add("result", GSON.toJsonTree(result));
        return o;
    }

    static JsonObject ok(Object result) {
        return reply(OK, "成功", result);
    }

    /** A BaseResultList reply: the requested page of rows (all rows when no pageSize was sent). */
    static JsonObject list(Object result, List<JsonObject> rows, Req r) {
        int size = r.pageSize() > 0 ? r.pageSize() : Math.max(rows.size(), 1);
        int number = r.pageNumber();
        JsonArray page = new JsonArray();
        for (int i = (number - 1) * size; i >= 0 && i < Math.min(rows.size(), number * size); i++)
            page.add(rows.get(i));
        JsonObject resultList = new JsonObject();
        resultList.add("rows", page);
        resultList.addProperty("pageNumber", number);
        resultList.addProperty("pageSize", size);
        resultList.addProperty("totalRow", rows.size());
        resultList.addProperty("totalPage", (rows.size() + size - 1) / size);
        JsonObject o = ok(result);
        o.add("resultList", resultList);
        return o;
    }

    /** A BaseResultListNoPage reply: every row in a plain array. */
    static JsonObject noPage(Object result, List<JsonObject> rows) {
        JsonObject o = ok(result);
        o.add("resultList", GSON.toJsonTree(rows));
        return o;
    }

    /** The same reply under another code, e.g. a list that refuses an apply with 0005. */
    static JsonObject recode(JsonObject reply, String code, String desc) {
        reply.addProperty("responseCode", code);
        reply.addProperty("responseDesc", desc);
        return reply;
    }

    // ---- JSON helpers ------------------------------------------------------------------------

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A member as text; "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The leading number of a text such as "3000" or "12个月"; null when there is none. */
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?");

    static Double num(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text.trim());
        return m.find() ? Double.valueOf(m.group()) : null;
    }

    /** A number required by a service; refuses the request with the given message otherwise. */
    static double need(String text, String desc) {
        Double n = num(text);
        if (n == null)
            throw new Fail(desc);
        return n;
    }

    /** Money and counts as the app shows them: "6000" or "550.50". */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** A copy without the server's own keys. */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys)
            copy.remove(k);
        return copy;
    }
}
