// Stand-in of the platform's servers for local runs and tests: the billing endpoints (purchase
// init giving a tid, verify, product list, voided list). Nothing is paid here: a purchase exists
// only once the SDK inits it, and verify checks that tid.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;
import stubs.server.Store.Purchase;
import stubs.server.Store.Session;

final class IapRoutes {
    private static final AtomicLong NEXT_TID = new AtomicLong(System.currentTimeMillis() * 1000);

    private IapRoutes() {}

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("POST", "/billing-iap/v[34]\\.0/init/([^/]+)", c -> init(st, c));
        s.route("POST", "/billing-iap/v4\\.0/verify/([^/]+)", c -> verify(st, c));
        s.route("POST", "/billing-iap/v3\\.0/verify/([^/]+)/([^/]+)", c -> verify(st, c));
        s.route("GET", "/billing-iapitem/v3\\.0/item/iap/([^/]+)/([^/]+)/list", c -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> p : products(c.part(2), c.q("language"))) data.add(p);
            return Reply.json(envelope(0, "OK", data));
        });
        s.route("GET", "/billing-iapitem/v3\\.0/item/iap/([^/]+)/voidedlist", c -> {
            Session session = st.session(c);
            if (session == null) return Reply.json(401, envelope(40101, "Invalid access token", null));
            List<Object> data = new ArrayList<>();
            for (Purchase p : st.purchases.values()) {
                if (p.voided && p.memberNo == session.account.memberNo) {
                    data.add(Json.obj("tid", p.tid, "product_id", Json.str(p.init, "product_id"),
                            "market_product_id", Json.str(p.init, "market_product_id"), "service_order_id", p.serviceOrderId));
                }
            }
            return Reply.json(envelope(0, "OK", data));
        });
    }

    /** The billing replies carry their payload under "data". */
    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = Json.obj("code", code, "message", message, "debug_message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    /** A game's products: two one-time gem packs and a monthly pass, named after its service id. */
    static List<Map<String, Object>> products(String serviceId, String language) {
        String base = serviceId.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(product(base + ".gem100", base + "_gem_100", "100 Gems", "1.99", "N"));
        list.add(product(base + ".gem500", base + "_gem_500", "500 Gems", "8.99", "N"));
        list.add(product(base + ".pass", base + "_monthly_pass", "Monthly Pass", "4.99", "Y"));
        for (Map<String, Object> p : list) p.put("language", language);
        return list;
    }

    private static Map<String, Object> product(String productId, String marketProductId, String name, String price, String subs) {
        return Json.obj("product_id", productId, "market_product_id", marketProductId, "product_name", name,
                "product_desc", name, "price", price, "currency", "USD", "subscript_yn", subs, "gift_yn", "N", "limit_yn", "N");
    }

    private static Reply init(Store st, Call c) {
        Session session = st.session(c);
        if (session == null) return Reply.json(401, envelope(40101, "Invalid access token", null));
        Map<String, Object> body = c.json();
        if (Json.str(body, "product_id").isEmpty()) return Reply.json(envelope(40000, "product_id is required", null));
        // Digits only: the SDK hands the tid to the store as the purchase's account id and reads back only digits.
        String tid = String.valueOf(NEXT_TID.incrementAndGet());
        st.purchases.put(tid, new Purchase(tid, session.account.memberNo, body));
        return Reply.json(envelope(0, "OK", Json.obj("tid", tid)));
    }

    private static Reply verify(Store st, Call c) {
        Session session = st.session(c);
        if (session == null) return Reply.json(401, envelope(40101, "Invalid access token", null));
        Map<String, Object> data = Json.map(c.json(), "purchase_data");
        Purchase p = st.purchases.get(Json.str(data, "tid"));
        if (p == null) return Reply.json(envelope(40400, "Unknown tid", null));
        if (p.memberNo != session.account.memberNo) return Reply.json(envelope(3, "Purchase belongs to another member", Json.obj("tid", p.tid, "service_order_id", p.serviceOrderId)));
        if (Json.str(data, "market_order_id").isEmpty() || Json.str(data, "market_receipt_data").isEmpty()) {
            return Reply.json(envelope(40000, "market_order_id and market_receipt_data are required", null));
        }
        if (!p.verified) {
            p.verified = true;
            p.serviceOrderId = Json.str(p.init, "service_order_id").isEmpty() ? "so-" + p.tid : Json.str(p.init, "service_order_id");
        }
        return Reply.json(envelope(0, "OK", Json.obj("tid", p.tid, "service_order_id", p.serviceOrderId)));
    }
}
