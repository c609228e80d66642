// Stand-in for the credit-report module's own server (https://reports.example/SDKInterface/<action>)
// with the credit-reference centre stand-in beside it (/centre/), on 127.0.0.1:443 over TLS with the
// certificate in stubs/reports.p12. It checks each request's signature; its app-key (licence) check
// always refuses, so every later call meets an unknown auth id.
package info.ralrovan.personalcreditreportengine.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReportServer implements HttpHandler {
    static final String SIGN_KEY = "pcr-stand-in-sign-key";
    private static final String PREFIX = "platform=android&param=";
    private static final long DAY = 24L * 3600 * 1000;

    public static class User {
        public String loginName, password, phoneNumber, email, idNumber, realName;
        public long applyForTime;
        String report;
        long reportTime;
        boolean loggedOff;
    }

    public final CreditCentre centre = new CreditCentre();
    final Set<String> authIds = ConcurrentHashMap.newKeySet();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        new ReportServer().start();
    }

    public ReportServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/reports.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/SDKInterface/", this);
        server.createContext("/centre/", centre);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The "k=v&..." text after the platform prefix, with each value URL-decoded, in sent order. */
    static Map<String, String> parseParams(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || !rawQuery.startsWith(PREFIX)) {
            return params;
        }
        for (String pair : rawQuery.substring(PREFIX.length()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The signed text is every sent pair except sign and timestamp, in sent order; the log-off call
     * signs only one of idNumber and loginName. The sign itself arrives URL-encoded once more.
     */
    static boolean isSigned(String action, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            boolean skipped = key.equals("sign") || key.equals("timestamp");
            if (action.equals("doUpdatelogaff.action")) {
                boolean byLoginName = params.getOrDefault("idNumber", "").isEmpty();
                skipped |= key.equals(byLoginName ? "idNumber" : "loginName");
            }
            if (!skipped) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(e.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(URLDecoder.decode(params.getOrDefault("sign", ""), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String action = exchange.getRequestURI().getPath().substring("/SDKInterface/".length());
            Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String reply = gson.toJson(answer(action, params, new String(body, StandardCharsets.UTF_8)));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JsonObject answer(String action, Map<String, String> params, String body) {
        if (!isSigned(action, params)) {
            return error(1001, "签名错误");
        }
        if (!action.equals("doVerifyAppKey.action") && !authIds.contains(params.getOrDefault("authId", ""))) {
            return error(1004, "授权已失效");
        }
        JsonObject data = new JsonObject();
        User user = users.get(params.getOrDefault("loginName", ""));
        switch (action) {
            case "doVerifyAppKey.action":
                // The app-key check is the SDK's licence: this stand-in of the licence server
                // always refuses, so no auth id is ever handed out.
                return error(1003, "应用未授权");
            case "sdkStartMethod.action":
                data.addProperty("type", "native");
                return ok(data);
            case "doCreateLoginName.action":
                String idNumber = params.getOrDefault("idNumber", "");
                String name;
                do {
                    name = "pcr" + idNumber.substring(Math.max(0, idNumber.length() - 4)) + (1000 + random.nextInt(9000));
                } while (users.containsKey(name));
                data.addProperty("loginName", name);
                data.addProperty("randomNum", name.substring(name.length() - 4));
                return ok(data);
            case "createUser.action":
                User created = user == null ? new User() : user;
                created.loginName = params.get("loginName");
                for (String key : new String[]{"password", "phoneNumber", "email", "idNumber", "realName"}) {
                    String value = params.getOrDefault(key, "");
                    if (!value.isEmpty() || user == null) {
                        setField(created, key, value);
                    }
                }
                users.put(created.loginName, created);
                data.addProperty("success", 1);
                return ok(data);
            case "doLoginCreditByLoginName.action":
                return login(user, params);
            case "doLoginCredit.action":
                for (User u : users.values()) {
                    if (u.idNumber.equals(params.get("idNumber"))) {
                        return login(u, params);
                    }
                }
                return error(1003, "证件号码或密码错误");
            case "doUpdateApplyForTime.action":
                if (user == null) {
                    return error(3, "用户不存在");
                }
                user.applyForTime = "0".equals(params.get("paramNum")) ? 0 : System.currentTimeMillis();
                data.addProperty("success", 1);
                return ok(data);
            case "uploadCredit.action":
                if (user == null) {
                    return error(3, "用户不存在");
                }
                JsonObject report = parseReport(body);
                if (!report.has("idNumber") || !report.get("idNumber").getAsString().equals(params.get("idNumber"))) {
                    return error(2, "证件号码错误");
                }
                user.report = report.toString();
                user.reportTime = System.currentTimeMillis();
                user.applyForTime = 0;
                JsonObject reply = ok(report);
                reply.addProperty("timestamp", String.valueOf(user.reportTime));
                return reply;
            case "getReportByLoginName.action":
                if (user == null || user.report == null) {
                    return error(3, "暂无报告");
                }
                data.add("report", JsonParser.parseString(user.report));
                data.addProperty("timestamp", String.valueOf(user.reportTime));
                return ok(data);
            case "doUpdatelogaff.action":
                for (User u : users.values()) {
                    if (u.loginName.equals(params.get("loginName")) || u.idNumber.equals(params.get("idNumber"))) {
                        u.loggedOff = "1".equals(params.get("logaffState"));
                    }
                }
                data.addProperty("success", 1);
                return ok(data);
            default:
                return error(404, "未知接口");
        }
    }

    /**
     * The user's apply state: applyForTime "0" when no application is pending, else its time;
     * effective "NO" when there is no report or it is older than effectDay days (none when <= 0).
     */
    private JsonObject login(User user, Map<String, String> params) {
        if (user == null || !user.password.equals(params.get("password"))) {
            return error(1003, "用户名或密码错误");
        }
        user.loggedOff = false;
        int effectDay = Integer.parseInt(params.getOrDefault("effectDay", "0"));
        boolean effective = user.report != null
                && (effectDay <= 0 || System.currentTimeMillis() - user.reportTime <= effectDay * DAY);
        JsonObject data = new JsonObject();
        data.addProperty("loginName", user.loginName);
        data.addProperty("realName", user.realName);
        data.addProperty("idNumber", user.idNumber);
        data.addProperty("applyForTime", user.applyForTime == 0 ? "0" : gmt(user.applyForTime));
        data.addProperty("effective", effective ? "YES" : "NO");
        if (user.report != null) {
            data.add("report", JsonParser.parseString(user.report));
        }
        return ok(data);
    }

    /** The form Date(String) reads back. */
    static String gmt(long time) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    private static void setField(User user, String key, String value) {
        switch (key) {
            case "password": user.password = value; break;
            case "phoneNumber": user.phoneNumber = value; break;
            case "email": user.email = value; break;
            case "idNumber": user.idNumber = value; break;
            default: user.realName = value;
        }
    }

    /**
     * The report JSON from the centre's report page: <span id="a.b"> values (numbers inside a
     * section), <ul id="a.b"> lists of <li> texts and <table id="a.b"> query rows.
     */
    static JsonObject parseReport(String html) {
        JsonObject report = new JsonObject();
        Matcher m = Pattern.compile("<span id=\"([\\w.]+)\">(.*?)</span>").matcher(html);
        while (m.find()) {
            String[] key = m.group(1).split("\\.");
            String value = unescape(m.group(2));
            if (key.length == 1) {
                report.addProperty(key[0], value);
            } else if (value.matches("-?\\d{1,9}")) {
                section(report, key[0]).addProperty(key[1], Integer.parseInt(value));
            } else {
                section(report, key[0]).addProperty(key[1], value);
            }
        }
        m = Pattern.compile("<ul id=\"(\\w+)\\.(\\w+)\">(.*?)</ul>", Pattern.DOTALL).matcher(html);
        while (m.find()) {
            JsonArray items = new JsonArray();
            Matcher li = Pattern.compile("<li>(.*?)</li>").matcher(m.group(3));
            while (li.find()) {
                items.add(unescape(li.group(1)));
            }
            section(report, m.group(1)).add(m.group(2), items);
        }
        m = Pattern.compile("<table id=\"(\\w+)\\.(\\w+)\">(.*?)</table>", Pattern.DOTALL).matcher(html);
        while (m.find()) {
            JsonArray rows = new JsonArray();
            Matcher tr = Pattern.compile("<tr><td>(.*?)</td><td>(.*?)</td><td>(.*?)</td></tr>").matcher(m.group(3));
            while (tr.find()) {
                JsonObject row = new JsonObject();
                row.addProperty("queryDate", unescape(tr.group(1)));
                row.addProperty("queryOperator", unescape(tr.group(2)));
                row.addProperty("queryReason", unescape(tr.group(3)));
                rows.add(row);
            }
            section(report, m.group(1)).add(m.group(2), rows);
        }
        return report;
    }

    private static JsonObject section(JsonObject report, String name) {
        if (!report.has(name)) {
            report.add(name, new JsonObject());
        }
        return report.getAsJsonObject(name);
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", 0);
        reply.addProperty("ErrorCode", 0);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", 0);
        reply.addProperty("ErrorCode", code);
        reply.addProperty("ErrorMsg", message);
        return reply;
    }
}
