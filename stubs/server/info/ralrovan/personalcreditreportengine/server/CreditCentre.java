// Stand-in for the credit-reference centre behind the SDK (/centre/<step> of the report server stand-in):
// registrations, accounts and logins, SMS codes (printed and kept in `sms`, as a gateway would deliver
// them), identity questions made from what the user registered, authentication codes, query records
// and the report page, all in memory.
package info.ralrovan.personalcreditreportengine.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class CreditCentre implements HttpHandler {

    static class Account {
        String loginName, password, realName, idNumber, phone, authCode, newPassword;
        final List<String[]> queries = new ArrayList<>();
    }

    /** The last code sent to each phone. */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String[]> registrations = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, int[]> quizzes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();

    @Override
    public void handle(HttpExchange exchange) {
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonObject reply;
            synchronized (this) {
                reply = step(exchange.getRequestURI().getPath().substring("/centre/".length()), form);
            }
            byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JsonObject step(String step, Map<String, String> f) {
        JsonObject r = new JsonObject();
        Account account = sessions.get(f.getOrDefault("session", ""));
        String token = f.getOrDefault("token", "");
        switch (step) {
            case "signInFirst":
                if (f.get("realName").isEmpty() || byIdNumber(f.get("idNumber")) != null) {
                    return fail(1, "该证件号码已注册");
                }
                token = newToken();
                registrations.put(token, new String[]{f.get("realName"), f.get("idNumber")});
                r.addProperty("token", token);
                r.addProperty("method", "sms");
                return ok(r);
            case "activateCode":
                send(f.get("phone"), code("0123456789"));
                r.addProperty("activateCode", newToken());
                return ok(r);
            case "signInThird":
                String[] registration = registrations.get(token);
                r.addProperty("token", token);
                if (registration == null || !f.get("password").equals(f.get("confirmPassword"))
                        || !f.get("dynamicCode").equals(sms.get(f.get("phone")))) {
                    r.addProperty("code", 108);
                    return r;
                }
                if (accounts.containsKey(f.get("loginName"))) {
                    r.addProperty("code", 14);
                    return r;
                }
                for (Account a : accounts.values()) {
                    if (a.phone.equals(f.get("phone"))) {
                        r.addProperty("code", 20);
                        return r;
                    }
                }
                Account created = new Account();
                created.loginName = f.get("loginName");
                created.password = f.get("password");
                created.realName = registration[0];
                created.idNumber = registration[1];
                created.phone = f.get("phone");
                accounts.put(created.loginName, created);
                registrations.remove(token);
                return ok(message(r, "注册成功"));
            case "login":
                Account found = accounts.get(f.get("loginName"));
                if (found == null) {
                    return fail(1, "登录名不存在");
                }
                if (!found.password.equals(f.get("password"))) {
                    return fail(2, "密码错误");
                }
                String session = newToken();
                sessions.put(session, found);
                r.addProperty("session", session);
                return ok(message(r, "登录成功"));
            case "applyFirst":
                if (account == null) {
                    return fail(15, "登录已失效");
                }
                token = newToken();
                tokens.put(token, account);
                r.addProperty("token", token);
                r.addProperty("number", String.valueOf(account.queries.size() + 1));
                r.addProperty("authId", newToken());
                return ok(r);
            case "applySecond":
            case "applyExistent":
                if (account == null || tokens.get(token) != account) {
                    return fail(15, "登录已失效");
                }
                if (step.equals("applySecond") && account.authCode != null) {
                    r.addProperty("existent", true);
                    r.addProperty("idNumber", account.idNumber);
                    r.addProperty("realName", account.realName);
                    r.addProperty("phone", account.phone);
                    return ok(r);
                }
                return ok(questions(account, token, r));
            case "applyThird":
                if (account == null || tokens.get(token) != account) {
                    return fail(15, "登录已失效");
                }
                if (!answered(token, f.get("answers"))) {
                    return fail(101, "身份验证未通过");
                }
                account.authCode = code("abcdefghjkmnpqrstuvwxyz23456789");
                send(account.phone, account.authCode);
                return ok(message(r, "申请已提交"));
            case "queryFirst":
                if (account == null) {
                    return fail(15, "登录已失效");
                }
                if (account.authCode == null) {
                    return fail(12, "暂无报告");
                }
                r.addProperty("found", true);
                return ok(r);
            case "querySecond":
                if (account == null) {
                    return fail(15, "登录已失效");
                }
                if (account.authCode == null) {
                    return fail(102, "暂无信用信息");
                }
                if (!account.authCode.equals(f.get("code"))) {
                    return fail(13, "身份验证码错误");
                }
                account.authCode = null;
                account.queries.add(new String[]{new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "本人", "本人查询（互联网个人信用信息服务平台）"});
                r.addProperty("html", reportPage(account));
                return ok(r);
            case "findFirst":
                Account lost = byIdNumber(f.get("idNumber"));
                if (lost == null || !lost.realName.equals(f.get("realName"))) {
                    return fail(1, "未找到该证件号码的账号");
                }
                token = newToken();
                tokens.put(token, lost);
                r.addProperty("token", token);
                r.addProperty("phone", lost.phone);
                return ok(r);
            case "findCode":
                if (!tokens.containsKey(token)) {
                    return fail(110, "请重新找回密码");
                }
                send(tokens.get(token).phone, code("0123456789"));
                return ok(message(r, "验证码已发送"));
            case "findThird":
                Account finding = tokens.get(token);
                if (finding == null || !f.get("code").equals(sms.get(finding.phone))) {
                    return fail(105, "短信验证码错误");
                }
                finding.newPassword = f.get("password");
                token = newToken();
                tokens.put(token, finding);
                r.addProperty("token", token);
                return ok(r);
            case "findFourth":
                if (!tokens.containsKey(token)) {
                    return fail(105, "请重新找回密码");
                }
                return ok(questions(tokens.get(token), token, r));
            case "findFifth":
                if (!tokens.containsKey(token) || !answered(token, f.get("answers"))) {
                    return fail(105, "问题验证未通过");
                }
                tokens.get(token).password = tokens.get(token).newPassword;
                return ok(message(r, "密码已重置"));
            default:
                return fail(-1, "未知操作");
        }
    }

    private Account byIdNumber(String idNumber) {
        for (Account a : accounts.values()) {
            if (a.idNumber.equals(idNumber)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Five questions on what the user registered, five options each with the right one at a random
     * place; the places are kept under the token for the answers.
     */
    private JsonObject questions(Account account, String token, JsonObject r) {
        String id = account.idNumber;
        boolean longId = id.length() == 18;
        String[][] facts = {
                {"您注册时使用的手机号码后四位是？", account.phone.substring(account.phone.length() - 4), "digits4"},
                {"您的出生年份是？", longId ? id.substring(6, 10) : "19" + id.substring(6, 8), "year"},
                {"您的出生月份是？", longId ? id.substring(10, 12) : id.substring(8, 10), "month"},
                {"您的姓氏是？", account.realName.substring(0, 1), "surname"},
                {"您的证件号码后四位是？", id.substring(id.length() - 4), "digits4"}};
        int[] correct = new int[5];
        String[] keys = {"questionIds", "questionTexts", "questionTypes", "questionDescriptions", "optionIds", "optionTexts", "optionValues"};
        Map<String, JsonArray> arrays = new HashMap<>();
        for (String key : keys) {
            arrays.put(key, new JsonArray());
        }
        for (int q = 0; q < 5; q++) {
            arrays.get("questionIds").add("q" + (q + 1));
            arrays.get("questionTexts").add(facts[q][0]);
            arrays.get("questionTypes").add("1");
            arrays.get("questionDescriptions").add("");
            List<String> options = new ArrayList<>();
            while (options.size() < 4) {
                String other = other(facts[q][2]);
                if (!other.equals(facts[q][1]) && !options.contains(other)) {
                    options.add(other);
                }
            }
            correct[q] = 1 + random.nextInt(5);
            options.add(correct[q] - 1, facts[q][1]);
            for (int o = 0; o < 5; o++) {
                arrays.get("optionIds").add("q" + (q + 1) + "o" + (o + 1));
                arrays.get("optionTexts").add(options.get(o));
                arrays.get("optionValues").add(String.valueOf(o + 1));
            }
        }
        quizzes.put(token, correct);
        for (String key : keys) {
            r.add(key, arrays.get(key));
        }
        return r;
    }

    private String other(String kind) {
        switch (kind) {
            case "year": return String.valueOf(1950 + random.nextInt(55));
            case "month": return String.format("%02d", 1 + random.nextInt(12));
            case "surname": return String.valueOf("王李张刘陈杨赵黄周吴徐孙胡朱高林何郭马罗".charAt(random.nextInt(20)));
            default: return String.format("%04d", random.nextInt(10000));
        }
    }

    private boolean answered(String token, String answers) {
        int[] correct = quizzes.remove(token);
        if (correct == null || answers == null) {
            return false;
        }
        String[] given = answers.split(",");
        for (int q = 0; q < correct.length; q++) {
            if (q >= given.length || !given[q].equals(String.valueOf(correct[q]))) {
                return false;
            }
        }
        return true;
    }

    /** The report page of the account's records: no card, loan or public records, its own queries. */
    private String reportPage(Account account) {
        StringBuilder page = new StringBuilder("<html><body><h1>个人信用报告</h1>");
        span(page, "reportNo", String.valueOf(System.currentTimeMillis()));
        span(page, "reportDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        span(page, "realName", account.realName);
        span(page, "idNumber", account.idNumber);
        for (String section : new String[]{"creditCardRecords", "loanRecords"}) {
            for (String count : new String[]{"accounts", "holds", "overdues", "guarantees"}) {
                span(page, section + "." + count, "0");
            }
            for (String list : new String[]{"timelyDesc", "overduesDesc", "severityOverduesDesc", "guaranteesDesc"}) {
                page.append("<ul id=\"").append(section).append('.').append(list).append("\"></ul>");
            }
        }
        for (String count : new String[]{"taxRecords", "civilJudgementRecords", "enforceRecords", "punishmentRecords", "teleconOwnRecords"}) {
            span(page, "publicRecords." + count, "0");
        }
        span(page, "queryRecords.organizationQueryTotal", "0");
        span(page, "queryRecords.personalQueryTotal", String.valueOf(account.queries.size()));
        page.append("<table id=\"queryRecords.listOrganizationQuery\"></table><table id=\"queryRecords.listPersonalQuery\">");
        for (String[] query : account.queries) {
            page.append("<tr><td>").append(escape(query[0])).append("</td><td>").append(escape(query[1]))
                    .append("</td><td>").append(escape(query[2])).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    private static void span(StringBuilder page, String id, String value) {
        page.append("<span id=\"").append(id).append("\">").append(escape(value)).append("</span>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void send(String phone, String code) {
        sms.put(phone, code);
        System.out.println("[credit centre] SMS to " + phone + ": " + code);
    }

    private String code(String alphabet) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static JsonObject message(JsonObject r, String text) {
        r.addProperty("msg", text);
        return r;
    }

    private static JsonObject ok(JsonObject r) {
        r.addProperty("code", 0);
        return r;
    }

    private static JsonObject fail(int code, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", text);
        return r;
    }
}
