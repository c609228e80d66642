// Stand-in backend services for the daily corner: smile and read items by date, praises, comments, stock guesses with gold bets, jobs.
package com.iot.glb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.iot.glb.server.LenderServer.*;

final class DailyServices {

    private static final DateTimeFormatter END = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final Store store;

    DailyServices(Store store) {
        this.store = store;
    }

    void register(LenderServer s) {
        s.on(LEND, 10038, false, r -> list(null, ofDay(r, "smiles"), r));
        s.on(LEND, 10041, true, r -> praise(r, "smiles", "smiledaycode"));
        s.on(LEND, 10039, false, r -> list(item(r, "smiles", "id"), commentsOf(r.s("id")), r));
        s.on(LEND, 10042, true, r -> ok(store.addComment(str(item(r, "smiles", "smiledaycode"), "id"), r.user, r.s("comment"))));
        s.on(LEND, 10043, false, r -> list(null, ofDay(r, "reads"), r));
        s.on(LEND, 10044, false, r -> list(item(r, "reads", "id"), commentsOf(r.s("id")), r));
        s.on(LEND, 10048, true, r -> praise(r, "reads", "readdaycode"));
        s.on(LEND, 10047, false, r -> {
            JsonObject read = find(r, "reads", "readdaycode");
            read.addProperty("views", read.has("views") ? read.get("views").getAsInt() + 1 : 1);
            return ok(null);
        });
        s.on(LEND, 10049, true, r -> ok(store.addComment(str(item(r, "reads", "readdaycode"), "id"), r.user, r.s("comment"))));
        s.on(LEND, 10052, false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            store.seedList("guesses").forEach(g -> rows.add(guess(g)));
            return list(Map.of("gold", r.user == null ? "0" : String.valueOf(r.user.gold)), rows, r);
        });
        s.on(LEND, 10053, true, this::bet);
        s.on(LEND, 10054, true, this::myGuesses);
        s.on(LEND, 10055, true, r -> {
            JsonObject g = Store.find(store.seedList("guesses"), "id", r.s("activityid"), "竞猜不存在");
            List<JsonObject> rows = Store.filter(Store.ownedBy(store.bets, r.user), b -> str(b, "activityid").equals(str(g, "id")));
            return list(withOutcome(guess(g), rows), CatalogueServices.strip(rows), r);
        });
        s.on(LEND, 10068, false, r -> list(null, store.seedList("jobs"), r));
    }

    // ---- smile and read ----------------------------------------------------------------------

    private JsonObject find(Req r, String table, String key) {
        return Store.find(store.seedList(table), "id", r.s(key), "内容不存在");
    }

    /** An item as the lists show it: without its day, with this user's praise flag. */
    private JsonObject item(Req r, String table, String key) {
        return itemView(find(r, table, key), r);
    }

    /** 10038/10043: the items of the asked day ("time", yyyy-MM-dd or yyyyMMdd; one day per page). */
    private List<JsonObject> ofDay(Req r, String table) {
        String time = r.s("time").replace("-", "");
        if (!time.matches("\\d{8}"))
            throw new Fail("日期格式有误");
        long daysAgo = ChronoUnit.DAYS.between(LocalDate.parse(time, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.seedList(table))
            if (o.get("day").getAsLong() == daysAgo)
                rows.add(itemView(o, r));
        return rows;
    }

    private JsonObject itemView(JsonObject o, Req r) {
        JsonObject v = without(o, "day", "views");
        v.addProperty("ispraise", r.user != null && store.praises.getOrDefault(str(o, "id"), Set.of()).contains(r.user.id) ? "1" : "0");
        return v;
    }

    /** 10041/10048: one praise per user and item. */
    private JsonObject praise(Req r, String table, String key) {
        JsonObject item = find(r, table, key);
        if (!store.praises.computeIfAbsent(str(item, "id"), k -> new LinkedHashSet<>()).add(r.user.id))
            throw new Fail("您已经赞过了");
        item.addProperty("praise", item.get("praise").getAsInt() + 1);
        return ok(null);
    }

    private List<JsonObject> commentsOf(String itemId) {
        return new ArrayList<>(store.comments.getOrDefault(itemId, List.of()));
    }

    // ---- guesses -----------------------------------------------------------------------------

    private static LocalDateTime endOf(JsonObject g) {
        return LocalDate.now().plusDays(g.get("enddays").getAsLong()).atTime(15, 0);
    }

    /** A guess as the app reads it: its id also as activityid, its end as a date. */
    private static JsonObject guess(JsonObject g) {
        JsonObject v = without(g, "enddays");
        v.addProperty("activityid", str(g, "id"));
        v.addProperty("endtime", endOf(g).format(END));
        return v;
    }

    /** 10053: a stake of at least 5 gold, no more than the balance, on an open guess; the option counts one more player. */
    private JsonObject bet(Req r) {
        JsonObject g = Store.find(store.seedList("guesses"), "id", r.s("activityid"), "竞猜不存在");
        JsonObject option = null;
        for (JsonElement e : g.getAsJsonArray("selectlist"))
            if (str(e.getAsJsonObject(), "id").equals(r.s("selectid")))
                option = e.getAsJsonObject();
        if (option == null)
            throw new Fail("竞猜选项不存在");
        if (!str(g, "result").isEmpty() || endOf(g).isBefore(LocalDateTime.now()))
            throw new Fail("竞猜已结束");
        int stake = (int) need(r.s("joingold"), "请输入投注金币");
        if (stake < 5)
            throw new Fail("每次至少投注5金币");
        if (stake > r.user.gold)
            throw new Fail("金币不足");
        r.user.gold -= stake;
        option.addProperty("joincount", String.valueOf(Integer.parseInt(str(option, "joincount")) + 1));
        store.bets.add(obj("id", store.nextId("t"), "userid", r.user.id, "activityid", str(g, "id"), "selectid", str(option, "id"),
                "activityoption", str(option, "activityoption"), "joingold", String.valueOf(stake), "createtime", Store.now()));
        return ok(Map.of("gold", String.valueOf(r.user.gold)));
    }

    /** 10054: the guesses the user bet on, newest bet first, with the outcome for the user. */
    private JsonObject myGuesses(Req r) {
        List<JsonObject> mine = Store.ownedBy(store.bets, r.user);
        Set<String> ids = new LinkedHashSet<>();
        mine.forEach(b -> ids.add(str(b, "activityid")));
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids)
            rows.add(withOutcome(guess(Store.find(store.seedList("guesses"), "id", id, "竞猜不存在")), mine));
        return list(null, rows, r);
    }

    /** The guess with the outcome for the user of these bets as its result: 等待开奖, 猜中 or 未猜中. */
    private static JsonObject withOutcome(JsonObject g, List<JsonObject> mine) {
        String winner = "";
        for (JsonElement e : g.getAsJsonArray("selectlist"))
            if ("1".equals(str(e.getAsJsonObject(), "isresult")))
                winner = str(e.getAsJsonObject(), "id");
        String won = winner;
        g.addProperty("result", winner.isEmpty() ? "等待开奖"
                : mine.stream().anyMatch(b -> str(b, "activityid").equals(str(g, "id")) && str(b, "selectid").equals(won)) ? "猜中" : "未猜中");
        return g;
    }
}
