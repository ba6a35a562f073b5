// Stand-in of the platform's servers for local runs and tests: the push endpoints (push consent
// select terms, push recipients, notification read, message images), keeping what was registered per account.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;
import stubs.server.Store.Account;
import stubs.server.Store.Session;

final class PushRoutes {
    private PushRoutes() {}

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("GET", "/stove-terms/v3\\.0/agree/select", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            return Reply.json(Store.ok(selects(st, session.account, c.q("service_id"))));
        });
        s.route("PUT", "/stove-terms/v3\\.0/agree/select", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            for (Object o : Json.array(body, "select_list")) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                String yn = Json.str(m, "agree_yn");
                if (!yn.equals("Y") && !yn.equals("N")) return Reply.json(Store.fail(40000, "agree_yn must be Y or N"));
                st.select(session.account, Json.str(body, "service_id"), Json.str(m, "select_type"), yn);
            }
            return Reply.json(Store.ok(selects(st, session.account, Json.str(body, "service_id"))));
        });
        s.route("GET", "/mobile-push/v1\\.0/recipients", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            return Reply.json(Store.ok(session.account.pushRecipient == null ? Json.obj() : session.account.pushRecipient));
        });
        s.route("PUT", "/mobile-push/v1\\.0/recipients", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            if (Json.str(body, "push_token").isEmpty()) return Reply.json(Store.fail(40000, "push_token is required"));
            session.account.pushRecipient = body;
            return Reply.json(Store.ok(null));
        });
        s.route("DELETE", "/mobile-push/v1\\.0/recipients", c -> {
            String token = c.q("push_token");
            int removed = 0;
            for (Account a : st.accounts.values()) {
                if (a.pushRecipient != null && token.equals(Json.str(a.pushRecipient, "push_token"))) {
                    a.pushRecipient = null;
                    removed++;
                }
            }
            return Reply.json(Store.ok(Json.obj("removed", removed)));
        });
        // The images a push message names (its small and expanded pictures): a PNG showing the name.
        s.route("GET", "/push-images/([^/]+)\\.png", c -> Reply.bytes("image/png", AuthRoutes.png(c.part(1))));
        s.route("PUT", "/mobile-push/v1\\.0/notifications/read", c -> {
            Map<String, Object> body = c.json();
            if (Json.str(body, "schedule_id").isEmpty()) return Reply.json(Store.fail(40000, "schedule_id is required"));
            return Reply.json(Store.ok(Json.obj("schedule_id", Json.str(body, "schedule_id"))));
        });
    }

    /** The PUSH and NIGHTPUSH choices of an account: its agreement to the service's terms of those types. */
    private static Map<String, Object> selects(Store st, Account a, String serviceId) {
        List<Object> list = new ArrayList<>();
        for (String type : new String[] {"PUSH", "NIGHTPUSH"}) {
            list.add(Json.obj("select_type", type, "agree_yn", a.agreedTerms.contains(serviceId + ":" + st.termsNo(serviceId, type)) ? "Y" : "N"));
        }
        return Json.obj("service_id", serviceId, "select_list", list);
    }
}
