// Stand-in of the platform's servers for local runs and tests: the view endpoints (mashup popups,
// SSO key, coupon use) and the token-exchange page.
package stubs.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;
import stubs.server.Store.Session;

final class ViewRoutes {
    private ViewRoutes() {}

    /** The one coupon a game knows is this prefix plus its game id; others get the server's error. */
    private static final String KNOWN_COUPON_PREFIX = "WELCOME-";

    static void register(StandInServer s) {
        Store st = s.store;
        Set<String> used = new HashSet<>(); // coupons already used, as "memberNo:coupon"
        s.route("GET", "/popup-gw/v2\\.0/mashup-popups", c -> popups(s, c));
        s.route("POST", "/sim/auth/sso/key", c -> {
            Session session = st.byAccess.get(Json.str(c.json(), "access_token"));
            if (session == null) return Store.invalidToken();
            return Reply.json(Store.ok(Store.newToken("sso")));
        });
        s.route("POST", "/coupon/v4\\.0/game/coupon/use", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            String coupon = Json.str(body, "coupon_no");
            if (!coupon.equals(KNOWN_COUPON_PREFIX + Json.str(body, "game_id"))) {
                return Reply.json(Store.fail(40401, "Invalid coupon number"));
            }
            if (!used.add(session.account.memberNo + ":" + coupon)) {
                return Reply.json(Store.fail(40901, "Coupon already used"));
            }
            return Reply.json(Store.ok(Json.obj("coupon_no", coupon)));
        });
        s.route("GET", "/accounts/auth/token-exchange", c -> Reply.html(Pages.page("Token exchange",
                "<p>State: " + Pages.esc(c.q("state")) + "</p><p><a href=\"" + Pages.esc(c.q("redirect_url")) + "\">Continue</a></p>")));
    }

    /** OPENING gives one popup, MANUAL one for the resource_key location, EVENT_NEWS two. */
    private static Reply popups(StandInServer s, Call c) {
        String trigger = c.q("mashup_trigger_type");
        int count;
        switch (trigger) {
            case "OPENING": count = 1; break;
            case "EVENT_NEWS": count = 2; break;
            case "MANUAL":
                if (c.q("resource_key").isEmpty()) return Reply.json(Store.fail(40000, "resource_key is required"));
                count = 1;
                break;
            default: return Reply.json(Store.fail(40000, "Unknown mashup_trigger_type: " + trigger));
        }
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            int id = trigger.hashCode() % 1000 * 10 + i + (c.q("resource_key").isEmpty() ? 0 : Integer.parseInt(c.q("resource_key")) * 100);
            id = Math.abs(id);
            Map<String, Object> visible = Json.obj("navigation_bar", !trigger.equals("MANUAL"), "back_button", true,
                    "forward_button", true, "home_button", true, "refresh_button", true,
                    "disallowed_button", !trigger.equals("MANUAL"), "close_button", true);
            Map<String, Object> ui = Json.obj("visible", visible, "disallowed_day", 1, "close_button_image", Json.obj("type", 1));
            list.add(Json.obj("id", id,
                    "url", s.url() + "/pages/popup?trigger=" + trigger + "&id=" + id + "&lang=" + c.header("Accept-Language")
                            + (c.q("resource_key").isEmpty() ? "" : "&location=" + c.q("resource_key")),
                    "control", Json.obj("ui", ui)));
        }
        return Reply.json(Store.ok(list));
    }
}
