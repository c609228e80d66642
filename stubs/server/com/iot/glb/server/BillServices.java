// Stand-in backend services for bills (/iotglb-openapi/api/billnew): import from a lender, manual entry, edit, status changes, detail, history, reminders.
package com.iot.glb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.iot.glb.server.LenderServer.*;

final class BillServices {

    private static final List<String> FIELDS = List.of("orgid", "orgname", "username", "billname", "billtype", "loanmoney", "loantime",
            "allnum", "num", "payamount", "paytime", "repaymentmoney", "repaymentmonthday");
    private final Store store;

    BillServices(Store store) {
        this.store = store;
    }

    void register(LenderServer s) {
        s.on(BILL, 80001, true, this::overview);
        s.on(BILL, 80002, true, this::orgs);
        s.on(BILL, 10093, true, this::importBill);
        s.on(BILL, 80004, true, this::handBill);
        s.on(BILL, 80005, true, this::setStatus);
        s.on(BILL, 10009, true, r -> ok(detail(bill(r))));
        s.on(BILL, 10013, true, r -> ok(Map.of("helpurl", store.seedList("billOrgs").stream().filter(o -> str(o, "orgid").equals(r.s("orgid")))
                .map(o -> str(o, "helpurl")).findFirst().orElse(str(store.seed, "billHelpUrl")))));
        s.on(BILL, 10012, true, r -> {
            if (r.form.containsKey("dataMsg"))
                r.user.billRemind = "true".equals(r.s("isOn"));
            return reply(OK, r.user.billRemind ? "已开启还款提醒" : "已关闭还款提醒", Map.of("isOn", String.valueOf(r.user.billRemind)));
        });
        s.on(BILL, 10011, true, this::history);
        s.on(BILL, 10096, true, r -> noPage(null, repays(bill(r))));
    }

    private JsonObject bill(Req r) {
        return Store.owned(store.bills, r.user, "billid", r.s("billid"), "账单不存在");
    }

    private static double n(JsonObject bill, String key) {
        return num(str(bill, key));
    }

    /** Repayment date of period i (1-based): i months after the loan date, on the monthly repayment day; a bill repaid by day ("1") is due on its repayment date. */
    private static LocalDate dueOf(JsonObject bill, long i) {
        if (daily(bill))
            return LocalDate.parse(str(bill, "paytime"));
        LocalDate month = LocalDate.parse(str(bill, "loantime")).plusMonths(i);
        return month.withDayOfMonth(Math.min((int) n(bill, "repaymentmonthday"), month.lengthOfMonth()));
    }

    private static boolean daily(JsonObject bill) {
        return "1".equals(str(bill, "billtype"));
    }

    private static boolean paidOff(JsonObject bill) {
        return n(bill, "num") >= n(bill, "allnum");
    }

    /** A bill as the bill list shows it. */
    private static JsonObject row(JsonObject bill) {
        LocalDate due = dueOf(bill, (long) n(bill, "num") + 1);
        return obj("billid", str(bill, "billid"), "orgid", str(bill, "orgid"), "orgname", str(bill, "orgname"), "imagepath", str(bill, "imagepath"),
                "username", str(bill, "username"), "ishander", str(bill, "ishander"), "state", str(bill, "state"),
                "date", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), due))), "repaymentday", due.toString(),
                "singleamount", str(bill, "repaymentmoney"), "amount", str(bill, "loanmoney"), "updatetime", bill.get("updatetime").getAsLong());
    }

    /** 80001: the user's bills with totals; the examples show while there are none. */
    private JsonObject overview(Req r) {
        List<JsonObject> mine = Store.ownedBy(store.bills, r.user);
        double unpaid = 0, month = 0, total = 0;
        Set<String> orgs = new HashSet<>();
        JsonArray rows = new JsonArray();
        for (JsonObject b : mine) {
            JsonObject row = row(b);
            rows.add(row);
            orgs.add(str(b, "orgid"));
            total += n(b, "loanmoney");
            if (!"1".equals(str(b, "state"))) {
                unpaid += n(b, "repaymentmoney") * (n(b, "allnum") - n(b, "num"));
                if (LocalDate.parse(str(row, "repaymentday")).getMonth() == LocalDate.now().getMonth())
                    month += n(b, "repaymentmoney");
            }
        }
        JsonObject model = obj("totalAmount", money(unpaid), "monthAmount", money(month), "orgsum", String.valueOf(orgs.size()),
                "accumulativeTotal", money(total), "showtime", "60", "listExample", store.seed.get("billExamples"));
        model.add("list", rows);
        return ok(model);
    }

    /** 80002: the lenders bills come from; those the user has imported from ("0" authorized) come first. */
    private JsonObject orgs(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject org : store.seedList("billOrgs")) {
            boolean imported = Store.ownedBy(store.bills, r.user).stream()
                    .anyMatch(b -> str(b, "orgid").equals(str(org, "orgid")) && "0".equals(str(b, "ishander")));
            rows.add(obj("orgid", str(org, "orgid"), "orgname", str(org, "orgname"), "imagepath", str(org, "imagepath"),
                    "keywords", str(org, "keywords"), "importable", str(org, "importable"), "authstate", imported ? "0" : "1"));
        }
        rows.sort(Comparator.comparing(o -> str(o, "authstate")));
        return noPage(null, rows);
    }

    /** A new bill of the user, stamped now. */
    private JsonObject newBill(Req r, String hand) {
        JsonObject bill = obj("billid", store.nextId("B"), "userid", r.user.id, "ishander", hand, "state", "0");
        store.bills.add(bill);
        return bill;
    }

    /** 10093: signing in to a lender imports its bill (or refreshes the one already imported for that account). */
    private JsonObject importBill(Req r) {
        JsonObject org = Store.find(store.seedList("billOrgs"), "orgid", r.s("orgid"), "暂不支持该机构");
        if (str(org, "importable").startsWith("0"))
            throw new Fail("该机构暂不支持导入，请手动记账");
        if (r.s("username").isEmpty() || r.s("password").isEmpty())
            throw new Fail("请输入账号和密码");
        JsonObject bill = Store.filter(Store.ownedBy(store.bills, r.user), b -> str(b, "orgid").equals(str(org, "orgid"))
                && str(b, "username").equals(r.s("username"))).stream().findFirst().orElse(null);
        if (bill == null) {
            JsonObject sample = org.getAsJsonObject("sample");
            bill = newBill(r, "0");
            for (String key : sample.keySet())
                bill.add(key, sample.get(key));
            bill.addProperty("orgid", str(org, "orgid"));
            bill.addProperty("orgname", str(org, "orgname"));
            bill.addProperty("imagepath", str(org, "imagepath"));
            bill.addProperty("username", r.s("username"));
            bill.addProperty("loantime", LocalDate.now().minusMonths((long) n(sample, "num")).toString());
        }
        bill.addProperty("updatetime", System.currentTimeMillis());
        return reply(OK, "授权成功", null);
    }

    /** 80004: a hand-entered bill, or a change to one (with its id); repaid by month ("0") or once, on a day ("1"). */
    private JsonObject handBill(Req r) {
        boolean byDay = "1".equals(r.s("billtype"));
        for (String key : byDay ? List.of("loanmoney", "payamount") : List.of("loanmoney", "allnum", "repaymentmoney", "repaymentmonthday"))
            need(r.s(key), "请填写完整的账单信息");
        if (!r.s("loantime").matches("\\d{4}-\\d{2}-\\d{2}"))
            throw new Fail("请选择借款日期");
        if (byDay && !r.s("paytime").matches("\\d{4}-\\d{2}-\\d{2}"))
            throw new Fail("请选择还款时间");
        JsonObject bill = r.s("id").isEmpty() ? newBill(r, "1") : Store.owned(store.bills, r.user, "billid", r.s("id"), "账单不存在");
        for (String key : FIELDS)
            if (r.data.has(key))
                bill.addProperty(key, r.s(key));
        if (str(bill, "orgid").isEmpty())
            bill.addProperty("orgid", "other");
        if (str(bill, "orgname").isEmpty())
            bill.addProperty("orgname", "手动记账");
        if (str(bill, "num").isEmpty())
            bill.addProperty("num", "0");
        if (byDay) {
            bill.addProperty("repaymentmoney", r.s("payamount"));
            bill.addProperty("allnum", "1");
            bill.addProperty("num", "0");
        }
        bill.addProperty("state", paidOff(bill) ? "1" : "0");
        bill.addProperty("updatetime", System.currentTimeMillis());
        return ok(Map.of("billid", str(bill, "billid")));
    }

    /** 80005: "11" refresh all, "1" refresh one, "2" delete, "0" this period repaid, "01" overdue. */
    private JsonObject setStatus(Req r) {
        String op = r.s("optype");
        if ("11".equals(op)) {
            Store.ownedBy(store.bills, r.user).forEach(b -> b.addProperty("updatetime", System.currentTimeMillis()));
            return reply(OK, "账单已全部更新", null);
        }
        JsonObject bill = bill(r);
        switch (op) {
            case "1":
                break;
            case "2":
                store.bills.remove(bill);
                return reply(OK, "账单已删除", null);
            case "0":
                if (paidOff(bill))
                    throw new Fail("该账单已还清");
                bill.addProperty("num", money(n(bill, "num") + 1));
                bill.addProperty("state", paidOff(bill) ? "1" : "0");
                break;
            case "01":
                bill.addProperty("state", "2");
                break;
            default:
                throw new Fail("不支持的操作");
        }
        bill.addProperty("updatetime", System.currentTimeMillis());
        return reply(OK, "0".equals(op) ? "已设为已还" : "01".equals(op) ? "已设为逾期" : "账单已更新", null);
    }

    /** 10009: amounts, one row per period (1 repaid, 0 to pay, -1 overdue), key facts, and the bill as entered. */
    private static JsonObject detail(JsonObject bill) {
        double per = n(bill, "repaymentmoney"), all = n(bill, "allnum"), paid = n(bill, "num");
        JsonArray periods = new JsonArray();
        for (long i = 1; i <= all; i++)
            periods.add(obj("num", String.valueOf(i), "allnum", money(all), "loanmoney", money(per), "repaymentday", dueOf(bill, i).toString(),
                    "state", i <= paid ? "1" : i == paid + 1 && "2".equals(str(bill, "state")) ? "-1" : "0"));
        JsonArray facts = new JsonArray();
        facts.add(obj("key", "借款金额", "value", str(bill, "loanmoney") + "元"));
        facts.add(obj("key", "借款日期", "value", str(bill, "loantime")));
        facts.add(obj("key", "还款方式", "value", "0".equals(str(bill, "billtype")) ? "按月" : daily(bill) ? "按日" : str(bill, "billtype")));
        facts.add(obj("key", "还款期数", "value", money(paid) + "/" + money(all)));
        JsonObject entered = obj("repaymentday", str(bill, "paytime"));
        for (String key : FIELDS)
            entered.addProperty(key, str(bill, key));
        JsonObject d = obj("billid", str(bill, "billid"), "orgid", str(bill, "orgid"), "currentamount", money(paidOff(bill) ? 0 : per), "unpayamount", money(per * (all - paid)),
                "payedamount", money(per * paid), "billamount", money(per * all), "billdetail", facts, "bill", entered);
        d.add("billlist", periods);
        return d;
    }

    /** 10096: one record per period repaid so far, on its repayment date. */
    private static List<JsonObject> repays(JsonObject bill) {
        List<JsonObject> rows = new ArrayList<>();
        for (long i = 1; i <= n(bill, "num"); i++)
            rows.add(obj("actuallydate", dueOf(bill, i).toString(), "payedsum", str(bill, "repaymentmoney"), "state", "已还款"));
        return rows;
    }

    /** 10011: every bill the user has had with one lender. */
    private JsonObject history(Req r) {
        List<JsonObject> mine = Store.filter(Store.ownedBy(store.bills, r.user), b -> str(b, "orgid").equals(r.s("orgid")));
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonObject b : mine) {
            rows.add(obj("loanmoney", str(b, "loanmoney"), "loantime", str(b, "loantime"), "allnum", str(b, "allnum")));
            total += n(b, "loanmoney");
        }
        JsonObject h = obj("username", mine.isEmpty() ? "" : str(mine.get(0), "username"), "totalAmount", money(total), "totalCount", mine.size());
        h.add("list", rows);
        return ok(h);
    }
}
