// Stand-in backend services for accounts: SMS codes, register and login, profile, sign-in and share gold, messages, feedback, app configuration.
package com.iot.glb.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.iot.glb.server.LenderServer.*;

final class UserServices {

    private static final List<String> FIXED = List.of("mobile", "password", "gold", "issign", "signtime");
    private final Store store;

    UserServices(Store store) {
        this.store = store;
    }

    void register(LenderServer s) {
        s.on(LEND, 10001, false, r -> sendCode(r, "SMS"));
        s.on(LEND, 10118, false, r -> sendCode(r, "VOICE"));
        s.on(LEND, 10002, false, this::codeLogin);
        s.on(LEND, 10034, false, this::registerUser);
        s.on(LEND, 10035, false, this::passwordLogin);
        s.on(LEND, 10036, true, this::setPassword);
        s.on(LEND, 10116, true, r -> {
            store.removeUser(r.user);
            return ok(null);
        });
        s.on(LEND, 10008, true, r -> ok(named(store, profile(r.user))));
        s.on(LEND, 10009, true, this::modifyProfile);
        s.on(LEND, 10037, true, this::sign);
        s.on(LEND, 10045, true, this::share);
        s.on(LEND, 10010, true, this::messages);
        // 10011 marks one message read, or all of them when no id is sent
        s.on(LEND, 10011, true, r -> {
            if (r.s("id").isEmpty()) {
                store.seedList("news").forEach(n -> r.user.read.add(str(n, "id")));
                return ok(null);
            }
            Store.find(store.seedList("news"), "id", r.s("id"), "消息不存在");
            r.user.read.add(r.s("id"));
            return ok(null);
        });
        s.on(LEND, 10018, true, r -> record(store.feedback, r, "detail", "请填写反馈内容"));
        s.on(LEND, 10033, true, r -> record(store.complaints, r, "userquesion", "请填写倾诉内容"));
        s.on(LEND, 10115, false, r -> record(store.behaviours, r, "etype", "缺少行为类型"));
        s.on(LEND, 10067, true, r -> {
            r.user.report = r.s("json");
            return ok(null);
        });
        s.on(LEND, 10090, false, r -> ok(store.seed.get("dynamic")));
        s.on(LEND, 10123, false, r -> ok(store.seed.get("wechat")));
        // the new-user gift bag is offered until the user's first application
        s.on(LEND, 10075, true, r -> ok(Store.ownedBy(store.orders, r.user).isEmpty() ? store.seed.get("giftBag") : new JsonObject()));
    }

    /** 10001/10118: a code for the phone; type 2 (forgot password) needs an account, type 3 (apply) no open loan of the product sent. */
    private JsonObject sendCode(Req r, String channel) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}"))
            throw new Fail("0001", "请输入正确的手机号码", null);
        Store.User u = store.users.get(mobile);
        if ("2".equals(r.s("type")) && u == null)
            throw new Fail("0001", "该手机号尚未注册", null);
        if ("3".equals(r.s("type")) && u != null && !store.openOrders(u, r.s("productid")).isEmpty())
            throw new Fail(FAIL, "您有未完成的贷款，请完成后再申请", Map.of("hasuncompletloan", "1"));
        store.sendCode(mobile, channel);
        return ok(null);
    }

    /** 10002: the code logs the phone in, creating the account on first use. */
    private JsonObject codeLogin(Req r) {
        store.useCode(r.s("mobile"), r.s("code"));
        Store.User u = store.users.get(r.s("mobile"));
        return ok(Map.of("token", store.issueToken(u != null ? u : store.addUser(r.s("mobile")))));
    }

    private JsonObject registerUser(Req r) {
        if (store.users.containsKey(r.s("mobile")))
            throw new Fail("该手机号已注册，请直接登录");
        if (r.s("password").length() < 6)
            throw new Fail("密码至少6位");
        store.useCode(r.s("mobile"), r.s("code"));
        Store.User u = store.addUser(r.s("mobile"));
        u.password = r.s("password");
        return ok(Map.of("token", store.issueToken(u)));
    }

    private JsonObject passwordLogin(Req r) {
        Store.User u = store.users.get(r.s("mobile"));
        if (u == null || u.password == null || !u.password.equals(r.s("password")))
            throw new Fail("账号或密码错误");
        return ok(Map.of("token", store.issueToken(u)));
    }

    /** 10036: the new password of the user the preceding code login identified. */
    private JsonObject setPassword(Req r) {
        if (r.s("password").length() < 6)
            throw new Fail("密码至少6位");
        r.user.password = r.s("password");
        return ok(null);
    }

    /** The stored profile with the gold balance and today's sign state. */
    static JsonObject profile(Store.User u) {
        JsonObject p = u.profile.deepCopy();
        p.addProperty("gold", String.valueOf(u.gold));
        p.addProperty("issign", u.signs.contains(LocalDate.now()) ? "1" : "0");
        p.addProperty("signtime", u.streak());
        return p;
    }

    /** The profile as the app shows it: a choice posted as its position in the app's list reads back as that option's words. */
    static JsonObject named(Store store, JsonObject p) {
        store.seed.getAsJsonObject("profileOptions").entrySet().forEach(f -> {
            String v = str(p, f.getKey());
            if (v.matches("\\d+") && Integer.parseInt(v) < f.getValue().getAsJsonArray().size())
                p.add(f.getKey(), f.getValue().getAsJsonArray().get(Integer.parseInt(v)));
        });
        return p;
    }

    /** Copies the posted profile fields (all but phone, password and gold) into the user's profile. */
    static void merge(Store.User u, JsonObject fields) {
        if (fields != null)
            fields.entrySet().stream().filter(e -> !FIXED.contains(e.getKey()) && !e.getValue().isJsonNull())
                    .forEach(e -> u.profile.add(e.getKey(), e.getValue()));
    }

    private JsonObject modifyProfile(Req r) {
        merge(r.user, r.data);
        return ok(new JsonObject());
    }

    /** 10037: once a day; the gold grows with the streak (5 per day in a row, up to 35). */
    private JsonObject sign(Req r) {
        if (!r.user.signs.add(LocalDate.now()))
            throw new Fail("今天已经签到过了");
        int add = Math.min(r.user.streak(), 7) * 5;
        r.user.gold += add;
        return ok(Map.of("allgold", String.valueOf(r.user.gold), "addgold", String.valueOf(add)));
    }

    /** 10045: the first share of the day earns 10 gold. */
    private JsonObject share(Req r) {
        int add = LocalDate.now().equals(r.user.sharedOn) ? 0 : 10;
        r.user.sharedOn = LocalDate.now();
        r.user.gold += add;
        return ok(Map.of("allgold", String.valueOf(r.user.gold), "addgold", String.valueOf(add)));
    }

    /** 10010: notices ("1") or activities ("2"), newest first, with this user's read flags. */
    private JsonObject messages(Req r) {
        List<JsonObject> rows = Store.filter(store.seedList("news"), n -> r.s("prompttype").isEmpty() || r.s("prompttype").equals(str(n, "prompttype")));
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        rows.replaceAll(n -> {
            JsonObject row = n.deepCopy();
            row.addProperty("isread", r.user.read.contains(str(n, "id")) ? "1" : "0");
            return row;
        });
        return list(null, rows, r);
    }

    /** Keeps a posted text (feedback, complaint, behaviour event) with its sender and time. */
    private JsonObject record(List<JsonObject> log, Req r, String required, String missing) {
        if (r.s(required).trim().isEmpty())
            throw new Fail(missing);
        JsonObject entry = r.data.deepCopy();
        entry.addProperty("userid", r.user == null ? "" : r.user.id);
        entry.addProperty("time", Store.now());
        log.add(entry);
        return ok(null);
    }
}
