// Stand-in backend services for loan applications: apply, "my applications", detail, urge, result feedback, delete, repayment settings.
package com.iot.glb.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static com.iot.glb.server.LenderServer.*;

final class LoanServices {

    private static final String APPLY_REDIRECT = "0004", APPLY_REFUSED = "0005", NOT_SUITABLE = "0002";
    private final Store store;

    LoanServices(Store store) {
        this.store = store;
    }

    void register(LenderServer s) {
        s.on(LEND, 10017, true, r -> ok(Map.of("count", String.valueOf(Store.ownedBy(store.orders, r.user).size()))));
        s.on(LEND, 10003, true, this::apply);
        s.on(LEND, 10006, true, r -> list(null, CatalogueServices.strip(Store.filter(Store.ownedBy(store.orders, r.user),
                o -> r.s("source").isEmpty() || r.s("source").equals(str(o, "source")))), r));
        s.on(LEND, 10007, true, r -> {
            JsonObject detail = without(order(r, "id"), "userid", "repay");
            detail.add("loanformitem", UserServices.profile(r.user));
            return ok(detail);
        });
        s.on(LEND, 10019, true, r -> {
            store.orders.remove(order(r, "id"));
            return ok(null);
        });
        s.on(LEND, 10023, true, this::urge);
        s.on(LEND, 10079, true, this::loanResult);
        s.on(LEND, 10056, true, this::repayShow);
        s.on(LEND, 10057, true, this::repaySet);
    }

    private JsonObject order(Req r, String key) {
        return Store.owned(store.orders, r.user, "id", r.s(key), "订单不存在");
    }

    /**
     * 10003: an order for the product. A second application while one is open sends the user to
     * the lender (0004); an amount outside the product's range is refused with alternatives (0005),
     * or as not suitable for a big loan (0002).
     */
    private JsonObject apply(Req r) {
        JsonObject form = r.data.getAsJsonObject("loanForm");
        JsonObject p = store.product(str(form, "productId"));
        UserServices.merge(r.user, r.data.getAsJsonObject("userBorrower"));
        List<JsonObject> open = store.openOrders(r.user, str(p, "id"));
        if (!open.isEmpty())
            throw new Fail(APPLY_REDIRECT, "您已申请过该产品，请前往机构完成申请",
                    Map.of("id", str(open.get(0), "id"), "url", str(p, "company"), "name", str(p, "name")));
        double amount = need(str(form, "loanamount"), "请输入借款金额");
        boolean big = !CatalogueServices.speed(p);
        if (!CatalogueServices.fitsAmount(p, amount)) {
            if (big)
                throw new Fail(NOT_SUITABLE, "您的资料不符合该产品要求，建议申请小额贷款", null);
            double yuan = "2".equals(str(p, "target")) ? amount * 10000 : amount;
            List<JsonObject> alternatives = Store.filter(store.products, q -> q != p && CatalogueServices.speed(q) && CatalogueServices.fitsAmount(q, CatalogueServices.inUnit(q, yuan)));
            if (alternatives.isEmpty())
                alternatives = CatalogueServices.recommend(store, p, 4);
            alternatives.replaceAll(q -> obj("id", str(q, "id"), "name", str(q, "name"), "company", str(q, "company"),
                    "phone", str(q, "phone"), "tips", str(q, "tips"), "imagepath", str(q, "imagepath")));
            return recode(list(Map.of("explain", "申请金额不在该产品额度范围内，为您推荐以下产品"), alternatives, r), APPLY_REFUSED, "申请金额不在产品额度范围内");
        }
        List<JsonObject> refs = CatalogueServices.recommend(store, p, 1);
        JsonObject order = obj("id", store.nextId("L"), "userid", r.user.id, "mobile", Store.mask(r.user.mobile()),
                "productid", str(p, "id"), "loanpurpose", str(p, "name"), "createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "loanamount", money(amount), "loanlong", str(form, "loanlong"), "rate", str(p, "rate"), "ratetype", str(p, "ratetype"),
                "target", str(p, "target"), "imagepath", str(p, "imagepath"), "jumpurl", str(p, "company"), "creditorphone", str(p, "phone"),
                "source", str(p, "producttypeid"), "producttypeId", str(p, "producttypeid"), "producttype", big ? "2" : "3",
                "jumptype", str(p, "jumptype"), "weixinno", str(p, "weixindetail"), "module", str(form, "module"),
                "userbstate", big ? "2" : "0", "userpress", "0", "isprompt", "0", "instruction", "机构审核中，请保持手机畅通",
                "othercomment", str(p, "applyexplain"), "largeloan", big ? "1" : "2", "refproductid", refs.isEmpty() ? "" : str(refs.get(0), "id"),
                "otherurl", "", "strategyurl", str(store.seed.getAsJsonObject("homeText"), "glurl"), "androidpaymenturl", str(p, "company"),
                "successinfo", "恭喜您借款成功，请按时还款", "failinfo", "很遗憾审核未通过，试试其他产品吧");
        order.addProperty("loanformorder", str(order, "id"));
        store.orders.add(order);
        return list(Map.of("id", str(order, "id"), "url", str(p, "company"), "name", str(p, "name")), List.of(), r);
    }

    /** 10023: urges the lender once per order and suggests up to four products. */
    private JsonObject urge(Req r) {
        JsonObject order = order(r, "loanformcode");
        if ("1".equals(str(order, "userpress")))
            throw new Fail("已催审，请耐心等待");
        order.addProperty("userpress", "1");
        List<JsonObject> rows = CatalogueServices.recommend(store, store.product(str(order, "productid")), 4);
        return list(Map.of("loanUrgent", "已将您的加急催审需求发送给" + str(order, "loanpurpose") + "，以下机构当天可放款"), rows, r);
    }

    /** 10079: the user reports the money arrived ("1": loaned) or not (rejected), and gets suggestions. */
    private JsonObject loanResult(Req r) {
        JsonObject order = order(r, "loanformcode");
        boolean received = "1".equals(r.s("state"));
        order.addProperty("userbstate", received ? "6" : "4");
        List<JsonObject> rows = CatalogueServices.recommend(store, store.product(str(order, "productid")), 4);
        return list(received ? Map.of("loanSuccess", str(order, "successinfo")) : Map.of("loanFail", str(order, "failinfo")), rows, r);
    }

    private JsonObject repayShow(Req r) {
        JsonObject order = order(r, "loanformcode");
        JsonObject repay = order.getAsJsonObject("repay");
        return ok(repay != null ? repay : obj("loanamount", str(order, "loanamount"), "loanlong", str(order, "loanlong"),
                "monthlyrepayamount", "", "monthlyrepayday", "", "promptday", "", "loanid", str(order, "productid"), "isprompt", "0"));
    }

    private JsonObject repaySet(Req r) {
        JsonObject order = order(r, "loanformcode");
        need(r.s("monthlyrepayday"), "请选择每月还款日");
        order.add("repay", without(r.data, "loanformcode"));
        order.addProperty("isprompt", r.s("isprompt"));
        return ok(null);
    }
}
