// Stand-in backend's in-memory store: the seed (catalogue, cards, content, bill orgs) plus users, tokens, SMS codes and everything users create.
package com.iot.glb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static com.iot.glb.server.LenderServer.obj;
import static com.iot.glb.server.LenderServer.str;

final class Store {

    static final String SEED = "stubs/server/com/iot/glb/server/seed.json";
    static final long CODE_LIFE_MS = 5 * 60 * 1000;

    /** A registered phone: its profile (the app's UserBorrower) and the state kept for it. */
    static final class User {
        final String id;
        final JsonObject profile = new JsonObject();
        String password;
        int gold;
        final Set<LocalDate> signs = new HashSet<>();
        LocalDate sharedOn;
        JsonObject filter = new JsonObject();
        final LinkedList<String> browse = new LinkedList<>();
        final Set<String> read = new HashSet<>();
        boolean billRemind;
        String report;

        User(String id, String mobile) {
            this.id = id;
            profile.addProperty("mobile", mobile);
            profile.addProperty("name", "");
        }

        String mobile() {
            return str(profile, "mobile");
        }

        /** Days signed in a row, up to today (or yesterday while today is not signed yet). */
        int streak() {
            LocalDate day = signs.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
            int n = 0;
            for (; signs.contains(day); day = day.minusDays(1))
                n++;
            return n;
        }
    }

    final JsonObject seed;
    final List<JsonObject> products = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>(), cardOrders = new ArrayList<>(), bills = new ArrayList<>(),
            bets = new ArrayList<>(), reviews = new ArrayList<>(), clicks = new ArrayList<>(),
            feedback = new ArrayList<>(), complaints = new ArrayList<>(), behaviours = new ArrayList<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final Map<String, Set<String>> praises = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    private Store(JsonObject seed) {
        this.seed = seed;
        JsonObject defaults = seed.getAsJsonObject("productDefaults");
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            defaults.entrySet().stream().filter(d -> !p.has(d.getKey())).forEach(d -> p.add(d.getKey(), d.getValue()));
            products.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("reviews"))
            reviews.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = addUser(str(e.getAsJsonObject(), "mobile"));
            u.password = str(e.getAsJsonObject(), "password");
            u.profile.addProperty("name", str(e.getAsJsonObject(), "name"));
            // bills the user imported before: as the lender gave them, their loan taken "num" periods ago
            if (e.getAsJsonObject().has("bills"))
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("bills")) {
                    JsonObject bill = b.getAsJsonObject().deepCopy();
                    bill.addProperty("billid", nextId("B"));
                    bill.addProperty("userid", u.id);
                    bill.addProperty("loantime", LocalDate.now().minusMonths(bill.get("num").getAsLong()).toString());
                    bills.add(bill);
                }
        }
    }

    static Store load() throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** A seed list as objects. */
    List<JsonObject> seedList(String name) {
        List<JsonObject> list = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** The item of a list with that value under "id" (or another key); refuses the request when missing. */
    static JsonObject find(List<JsonObject> list, String key, String value, String missing) {
        for (JsonObject o : list)
            if (str(o, key).equals(value))
                return o;
        throw new LenderServer.Fail(missing);
    }

    static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list)
            if (keep.test(o))
                out.add(o);
        return out;
    }

    /** The rows a user owns, newest first. */
    static List<JsonObject> ownedBy(List<JsonObject> list, User u) {
        List<JsonObject> out = filter(list, o -> str(o, "userid").equals(u.id));
        Collections.reverse(out);
        return out;
    }

    /** A row the user owns; refuses the request when it is missing or someone else's. */
    static JsonObject owned(List<JsonObject> list, User u, String key, String value, String missing) {
        return find(ownedBy(list, u), key, value, missing);
    }

    // ---- users, tokens, SMS codes -----------------------------------------------------------

    User addUser(String mobile) {
        User u = new User(nextId("u"), mobile);
        u.gold = seed.get("newUserGold").getAsInt();
        users.put(mobile, u);
        return u;
    }

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    void removeUser(User u) {
        users.remove(u.mobile());
        tokens.values().removeIf(t -> t == u);
        for (List<JsonObject> owned : List.of(orders, cardOrders, bills, bets))
            owned.removeIf(o -> str(o, "userid").equals(u.id));
    }

    /** Makes a 4-digit code for the phone and delivers it the way a gateway would: printed. */
    void sendCode(String mobile, String channel) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        System.out.println("[" + channel + " to " + mobile + "] 您的验证码是" + code + "，5分钟内有效。");
    }

    String validCode(String mobile) {
        String[] sent = codes.get(mobile);
        return sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis() ? null : sent[0];
    }

    /** Accepts the code last sent to the phone once; refuses a wrong or stale one. */
    void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(validCode(mobile)))
            throw new LenderServer.Fail("验证码错误或已过期");
        codes.remove(mobile);
    }

    // ---- products ---------------------------------------------------------------------------

    JsonObject product(String id) {
        return find(products, "id", id, "产品不存在");
    }

    /** "138****0001": how other users see a phone number. */
    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** Unfinished orders (submitted, applying, in review, approved) of the user for one product. */
    List<JsonObject> openOrders(User u, String productId) {
        return filter(ownedBy(orders, u), o -> List.of("0", "1", "2", "3").contains(str(o, "userbstate"))
                && str(o, "productid").equals(productId));
    }

    /** A comment row as the comment lists show it. */
    JsonObject addComment(String itemId, User u, String text) {
        if (text.trim().isEmpty())
            throw new LenderServer.Fail("评论内容不能为空");
        JsonObject c = obj("id", nextId("m"), "mobile", mask(u.mobile()), "name", str(u.profile, "name"),
                "imagepath", str(u.profile, "imagepath"), "comment", text, "createtime", now());
        comments.computeIfAbsent(itemId, k -> new ArrayList<>()).add(0, c);
        return c;
    }
}
