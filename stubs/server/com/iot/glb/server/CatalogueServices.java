// Stand-in backend services for the catalogue: home page, product search/filter/detail, clicks and browse history, reviews, credit cards.
package com.iot.glb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.iot.glb.server.LenderServer.*;

final class CatalogueServices {

    private final Store store;

    CatalogueServices(Store store) {
        this.store = store;
    }

    void register(LenderServer s) {
        s.on(LEND, 10077, false, this::homeProducts);
        s.on(LEND, 10016, false, r -> list(null, store.seedList("banners"), r));
        s.on(LEND, 10025, false, this::homeText);
        s.on(LEND, 10020, false, r -> click(r, "2", r.s("titlecode")));
        s.on(LEND, 10032, false, r -> click(r, r.s("type"), r.s("title")));
        s.on(LEND, 10080, true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            r.user.browse.forEach(id -> rows.add(view(store.product(id), "", "")));
            return list(null, rows, r);
        });
        s.on(LEND, 10004, false, this::search);
        s.on(LEND, 10121, false, this::searchByTag);
        s.on(LEND, 10122, false, r -> list(null, views(Store.filter(store.products, p -> !r.s("name").trim().isEmpty() && str(p, "name").contains(r.s("name").trim())), "", ""), r));
        s.on(LEND, 10120, false, r -> noPage(null, store.seedList("labels")));
        s.on(LEND, 10022, false, r -> ok(seedEntry("moneyAndTime", r.s("producttype"), "没有该类型的额度期限")));
        s.on(LEND, 10071, false, r -> ok(seedEntry("templates", r.s("templetid"), "模板不存在")));
        s.on(LEND, 10073, true, r -> ok(UserServices.named(store, r.user.filter.deepCopy())));
        s.on(LEND, 10074, true, this::loanFilter);
        s.on(LEND, 10058, false, r -> list(null, views(Store.filter(store.products, p -> inCategory(p, r.s("category"))), "", ""), r));
        s.on(LEND, 10005, false, r -> {
            JsonObject p = store.product(r.s("id"));
            return list(view(p, r.s("money"), r.s("creditdate")), reviewsOf(p), r);
        });
        s.on(LEND, 10114, false, this::reviews);
        s.on(LEND, 10113, true, this::publishReview);
        s.on(LEND, 10026, false, this::cards);
        s.on(LEND, 10027, true, this::cardApply);
        s.on(LEND, 10028, true, r -> list(null, strip(Store.ownedBy(store.cardOrders, r.user)), r));
    }

    private JsonElement seedEntry(String table, String key, String missing) {
        JsonElement e = store.seed.getAsJsonObject(table).get(key);
        if (e == null)
            throw new Fail(missing);
        return e;
    }

    // ---- products as the app reads them ----------------------------------------------------

    /** A product without the server's own keys, priced for the asked amount and term when both are given. */
    static JsonObject view(JsonObject p, String money, String term) {
        JsonObject v = without(p, "categories", "fitpeople", "home", "passrate", "loanhours");
        Double amount = num(money), months = num(term);
        if (amount != null && months != null && months > 0) {
            double rate = monthRate(p, months);
            v.addProperty("defaultmoney", money(amount));
            v.addProperty("defalutcreditdate", money(months));
            v.addProperty("monthinterest", money(rate));
            v.addProperty("totalinterest", money(amount * rate / 100 * months));
            v.addProperty("monthmoney", money(amount / months + amount * rate / 100));
        }
        return v;
    }

    static List<JsonObject> views(List<JsonObject> products, String money, String term) {
        List<JsonObject> rows = new ArrayList<>();
        products.forEach(p -> rows.add(view(p, money, term)));
        return rows;
    }

    /** Monthly interest (%) for a term: the product's rate table, else its base rate. */
    static double monthRate(JsonObject p, double months) {
        for (JsonElement e : p.getAsJsonArray("interest"))
            if (months == num(str(e.getAsJsonObject(), "creditdate")))
                return e.getAsJsonObject().get("monthinterest").getAsDouble();
        return num(str(p, "monthinterest"));
    }

    static boolean fitsAmount(JsonObject p, Double amount) {
        return amount == null || amount >= p.get("creditminamount").getAsDouble() && amount <= p.get("creditmaxamount").getAsDouble();
    }

    /** An amount in 元 as the product counts it: in 万 for a product counted in 万 (target "2"). */
    static Double inUnit(JsonObject p, Double yuan) {
        return yuan == null || !"2".equals(str(p, "target")) ? yuan : Double.valueOf(yuan / 10000);
    }

    static boolean hasTerm(JsonObject p, String term) {
        Double months = num(term);
        if (months == null)
            return true;
        for (JsonElement e : p.getAsJsonArray("interest"))
            if (months.equals(num(str(e.getAsJsonObject(), "creditdate"))))
                return true;
        return false;
    }

    static boolean inCategory(JsonObject p, String category) {
        return category.isEmpty() || p.getAsJsonArray("categories").contains(GSON.toJsonTree(category));
    }

    /** The people a product fits, as 10004's "fitpeople" names them: 1 employee, 2 student, 3 self-employed. */
    static boolean fitsPeople(JsonObject p, String who) {
        return who.isEmpty() || List.of(str(p, "fitpeople").split(",")).contains(who);
    }

    static boolean speed(JsonObject p) {
        return "0".equals(str(p, "producttypeid"));
    }

    /** The app's sort tags: mr (default order), cglg (pass rate), dklld (lowest rate), fksdk (fastest payout). */
    static final Map<String, Comparator<JsonObject>> SORTS = Map.of(
            "cglg", Comparator.comparingInt((JsonObject p) -> -p.get("passrate").getAsInt()),
            "dklld", Comparator.comparingDouble((JsonObject p) -> num(str(p, "monthinterest"))),
            "fksdk", Comparator.comparingInt((JsonObject p) -> p.get("loanhours").getAsInt()));

    static List<JsonObject> sorted(List<JsonObject> products, String tag) {
        if (SORTS.containsKey(tag))
            products.sort(SORTS.get(tag));
        return products;
    }

    // ---- home --------------------------------------------------------------------------------

    /** 10077: featured products for one amount tier; "换一批" sends the tier back and gets the next one. */
    private JsonObject homeProducts(Req r) {
        List<String> tiers = new ArrayList<>();
        store.seed.getAsJsonArray("homeAmounts").forEach(e -> tiers.add(e.getAsString()));
        String tier = tiers.get((tiers.indexOf(r.s("loanamount")) + 1) % tiers.size());
        List<JsonObject> rows = Store.filter(store.products, p -> p.get("home").getAsBoolean() && fitsAmount(p, num(tier)));
        return list(Map.of("name", tier + "元热门推荐", "loanamount", tier, "ischange", tiers.size() > 1 ? "1" : "0"), views(rows, "", ""), r);
    }

    /** 10025: the marquee lists the latest applications, then the seed lines. */
    private JsonObject homeText(Req r) {
        JsonObject text = store.seed.getAsJsonObject("homeText");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0 && rows.size() < 5; i--) {
            JsonObject o = store.orders.get(i);
            rows.add(obj("name", "用户" + str(o, "mobile") + "申请了" + str(o, "loanpurpose") + str(o, "loanamount") + ("0".equals(str(o, "source")) ? "元" : "万")));
        }
        text.getAsJsonArray("rows").forEach(e -> rows.add(e.getAsJsonObject()));
        return list(without(text, "rows"), rows, r);
    }

    /** 10020/10032: records a banner ("2") or product ("1") click; a product click joins the user's browse history. */
    private JsonObject click(Req r, String type, String target) {
        String id = store.nextId("k");
        store.clicks.add(obj("id", id, "type", type, "target", target, "page", r.s("page"), "module", r.s("module"),
                "userid", r.user == null ? "" : r.user.id, "time", Store.now()));
        if ("1".equals(type) && r.user != null) {
            store.product(target);
            r.user.browse.remove(target);
            r.user.browse.addFirst(target);
        }
        return ok(Map.of("id", id));
    }

    // ---- search and filter ------------------------------------------------------------------

    /**
     * 10004: type (one or a comma list), category, people, amount and term filters, sorted by sorttype.
     * The amount is posted in 元; products counted in 万 (target "2") compare it in 万.
     */
    private JsonObject search(Req r) {
        Double money = num(r.s("money"));
        List<JsonObject> rows = Store.filter(store.products, p -> (r.s("producttypeid").isEmpty() || List.of(r.s("producttypeid").split(",")).contains(str(p, "producttypeid")))
                && inCategory(p, r.s("category")) && fitsPeople(p, r.s("fitpeople"))
                && fitsAmount(p, inUnit(p, money))
                && hasTerm(p, r.s("creditdate")) && (!"1".equals(r.s("home")) || p.get("home").getAsBoolean()));
        return list(null, views(sorted(rows, r.s("sorttype")), r.s("money"), r.s("creditdate")), r);
    }

    /** 10121: small loans by tag: a sort tag, an amount label in 元 ("3000-10000"; products counted in 万 compare it in 万) or a category label. */
    private JsonObject searchByTag(Req r) {
        String tag = r.s("tag");
        String[] range = tag.matches("\\d+-\\d+") ? tag.split("-") : null;
        List<JsonObject> rows = Store.filter(store.products, p -> speed(p) && (range != null
                ? p.get("creditminamount").getAsDouble() <= inUnit(p, Double.valueOf(range[1])) && p.get("creditmaxamount").getAsDouble() >= inUnit(p, Double.valueOf(range[0]))
                : SORTS.containsKey(tag) || "mr".equals(tag) || tag.isEmpty() || inCategory(p, tag)));
        return list(null, views(sorted(rows, tag), "", ""), r);
    }

    /** The form's occupation codes (0 employee, 1 sole trader, 2 business owner, 3 freelancer, 4 student) as people of a product. */
    private static final Map<String, String> PEOPLE = Map.of("0", "1", "1", "3", "2", "3", "3", "3", "4", "2");

    /** 10074: keeps the posted filter (shown again by 10073, its choices as words) and lists the small loans that fit it; the amount is in 元. */
    private JsonObject loanFilter(Req r) {
        r.user.filter = r.data.deepCopy();
        boolean noCard = !r.s("havacreditcard").isEmpty() && !"1".equals(r.s("havacreditcard"));
        List<JsonObject> rows = Store.filter(store.products, p -> speed(p) && fitsAmount(p, inUnit(p, num(r.s("loanamount"))))
                && hasTerm(p, r.s("loanlong")) && fitsPeople(p, PEOPLE.getOrDefault(r.s("usertype"), "")) && !(noCard && inCategory(p, "2")));
        return list(null, views(rows, r.s("loanamount"), r.s("loanlong")), r);
    }

    // ---- reviews -----------------------------------------------------------------------------

    private List<JsonObject> reviewsOf(JsonObject p) {
        List<JsonObject> rows = Store.filter(store.reviews, v -> str(v, "productid").equals(str(p, "id")));
        rows.sort(Comparator.comparingLong((JsonObject v) -> -v.get("createtime").getAsLong()));
        return rows;
    }

    /** Review level of a score: 3 good (4-5), 2 medium (3), 1 bad (1-2). */
    static String level(JsonObject review) {
        int score = review.get("score").getAsInt();
        return score >= 4 ? "3" : score == 3 ? "2" : "1";
    }

    /** 10114: a product's reviews at one level ("" all), with the count of each tab. */
    private JsonObject reviews(Req r) {
        List<JsonObject> all = reviewsOf(store.product(r.s("productid")));
        Map<String, String> counts = Map.of("all", String.valueOf(all.size()),
                "high", String.valueOf(Store.filter(all, v -> level(v).equals("3")).size()),
                "middle", String.valueOf(Store.filter(all, v -> level(v).equals("2")).size()),
                "bad", String.valueOf(Store.filter(all, v -> level(v).equals("1")).size()));
        return list(counts, Store.filter(all, v -> r.s("level").isEmpty() || level(v).equals(r.s("level"))), r);
    }

    private JsonObject publishReview(Req r) {
        store.product(r.s("productid"));
        Double score = num(r.s("score"));
        if (score == null || score < 1 || score > 5)
            throw new Fail("请为产品评分");
        store.reviews.add(obj("productid", r.s("productid"), "mobile", Store.mask(r.user.mobile()), "createtime", System.currentTimeMillis(),
                "score", score.intValue(), "tag", r.s("tag"), "content", r.s("content")));
        return ok(null);
    }

    // ---- credit cards ------------------------------------------------------------------------

    /** 10026: cards on a home slot ("home") or in a category ("category"); a card of some cities only in those (the city the device reports). */
    private JsonObject cards(Req r) {
        String home = r.s("home"), category = r.s("category");
        String city = str(JsonParser.parseString(r.form.getOrDefault("erminalCode", "{}")).getAsJsonObject(), "city");
        List<JsonObject> rows = Store.filter(store.seedList("creditCards"), c -> (home.isEmpty() || has(c, "home", home))
                && (category.isEmpty() || has(c, "categories", category)) && (!c.has("cities") || has(c, "cities", city)));
        rows.replaceAll(c -> without(c, "home", "categories", "jumpurl", "cities"));
        return list(store.seed.get("creditCardPage"), rows, r);
    }

    private static boolean has(JsonObject o, String key, String value) {
        return o.getAsJsonArray(key).contains(GSON.toJsonTree(value));
    }

    /** 10027: a click on "apply" records a card order for the user ("my credit cards" lists it). */
    private JsonObject cardApply(Req r) {
        JsonObject card = Store.find(store.seedList("creditCards"), "id", r.s("cardid"), "信用卡不存在");
        String id = store.nextId("c");
        store.cardOrders.add(obj("id", id, "userid", r.user.id, "cardid", str(card, "id"), "name", str(card, "name"),
                "imagepath", str(card, "imagepath"), "jumpurl", str(card, "jumpurl"), "module", r.s("module"),
                "remark", str(card, "name") + " 申请于" + Store.now(), "createtime", Store.now()));
        return ok(Map.of("id", id));
    }

    static List<JsonObject> strip(List<JsonObject> owned) {
        owned.replaceAll(o -> without(o, "userid"));
        return owned;
    }

    /** Recommendations: other products of the same kind, best pass rate first. */
    static List<JsonObject> recommend(Store store, JsonObject product, int count) {
        List<JsonObject> others = sorted(Store.filter(store.products, p -> !p.equals(product)
                && str(p, "producttypeid").equals(str(product, "producttypeid"))), "cglg");
        return views(others.subList(0, Math.min(count, others.size())), "", "");
    }
}
