// Stand-in of the platform's servers for local runs and tests: the email account calls of the
// account screens (verification session and status, certified email, password check, change,
// reset and find, sign-out of other sessions), the Steam login popup URL and the calls of the
// account pages (captcha token, devices and their sign-out, account switch, identity verification).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInServer.Reply;
import stubs.server.Store.Account;
import stubs.server.Store.Session;

/**
 * Registers handlers on the given server. Each handler reads the request through its call and
 * answers with Store.ok or Store.fail wrapped in Reply.json, and all state lives in the server's
 * shared Store. Most routes first look up the caller's session with st.session and answer
 * Store.invalidToken when there is none. Email verification and password reset both make a token,
 * mark it "waiting" in emailSessions, remember its address in emailAddresses and mail a link built
 * from the server URL, so a status poll reads that same map. purposeOf maps a captcha site key to
 * "signin", "register" or "password", and AuthRoutes.captcha compares that with each request's
 * purpose. logoutOthers drops the member's other sessions from both token maps, but only when a
 * logout type is given.
 */
final class AccountRoutes {
    private AccountRoutes() {}

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("POST", "/auth-secure/v1\\.0/email/session", c -> {
            Map<String, Object> body = c.json();
            Session session = st.session(c);
            String email = Json.str(body, "email");
            if (email.isEmpty() && session != null) email = session.account.email;
            if (email.isEmpty() || !email.contains("@")) return Reply.json(Store.fail(10184, "Not an email address"));
            String id = Store.newToken("mail");
            if (session != null) st.emailRequesters.put(id, session.account);
            st.emailSessions.put(id, "waiting");
            st.emailAddresses.put(id, email);
            String link = s.url() + "/pages/email/verify?session=" + id;
            st.mail(email, link);
            return Reply.json(Store.ok(Json.obj("session", id, "verify_url", link)));
        });
        s.route("GET", "/auth-secure/v1\\.0/email/session/status", c -> {
            String status = st.emailSessions.get(c.q("session"));
            if (status == null) return Reply.json(Store.fail(46207, "Email verification session expired"));
            return Reply.json(Store.ok(Json.obj("status", status)));
        });
        s.route("GET", "/mauth/v3/certified_email/member_no/([^/]+)", c -> {
            Session session = st.session(c);
            if (session == null || !String.valueOf(session.account.memberNo).equals(c.part(1))) return Store.invalidToken();
            Map<String, Object> m = Store.ok(null);
            m.put("certified_email", session.account.emailVerified);
            m.put("email", session.account.email);
            return Reply.json(m);
        });
        s.route("POST", "/mmember/v2/check_password", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            return Reply.json(session.account.password.equals(Json.str(c.json(), "password"))
                    ? Store.ok(null) : Store.fail(43002, "Invalid password"));
        });
        s.route("PUT", "/mmember/v2/password", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            if (Json.str(body, "password").isEmpty()) return Reply.json(Store.fail(40000, "password is required"));
            session.account.password = Json.str(body, "password");
            logoutOthers(st, session, Json.str(body, "logoutType"));
            return Reply.json(Store.ok(null));
        });
        s.route("PUT", "/mmember/v2\\.0/password", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            Reply captcha = AuthRoutes.captcha(st, c, "password");
            if (captcha != null) return captcha;
            if (!session.account.password.equals(Json.str(body, "current_password"))) return Reply.json(Store.fail(10171, "Invalid current password"));
            if (Json.str(body, "password").isEmpty()) return Reply.json(Store.fail(40000, "password is required"));
            if (Json.str(body, "password").equals(session.account.password)) return Reply.json(Store.fail(10200, "Password currently in use"));
            session.account.password = Json.str(body, "password");
            logoutOthers(st, session, Json.str(body, "logoutType"));
            return Reply.json(Store.ok(null));
        });
        s.route("POST", "/mmember/v3/password/reset", c -> {
            Session session = st.session(c);
            Account a = session != null ? session.account : st.findEmail(Json.str(c.json(), "email"));
            if (a == null || a.email.isEmpty()) return Reply.json(Store.fail(41007, "Unregistered member"));
            String id = Store.newToken("reset");
            st.emailSessions.put(id, "waiting");
            st.emailAddresses.put(id, a.email);
            String link = s.url() + "/pages/find-password?session=" + id;
            st.mail(a.email, link);
            return Reply.json(Store.ok(Json.obj("email", a.email, "reset_url", link)));
        });
        s.route("POST", "/sign/v1\\.0/user/signout", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            logoutOthers(st, session, Json.str(c.json(), "session_type"));
            return Reply.json(Store.ok(null));
        });
        s.route("POST", "/accounts/devices/list", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            List<Object> devices = new ArrayList<>();
            for (Session x : st.sessionsOf(session.account)) {
                devices.add(Json.obj("device", x.no, "provider_cd", x.link.cd, "current", x == session));
            }
            return Reply.json(Store.ok(devices));
        });
        s.route("POST", "/accounts/devices/signout", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            String device = Json.str(c.json(), "device");
            for (Session x : st.sessionsOf(session.account)) {
                if (String.valueOf(x.no).equals(device) && x != session) {
                    st.close(x);
                    return Reply.json(Store.ok(null));
                }
            }
            return Reply.json(Store.fail(40000, "No other device " + device + " on this account"));
        });
        s.route("POST", "/accounts/switch-account", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            Account target = st.findEmail(Json.str(body, "email"));
            if (target == null) return Reply.json(Store.fail(41007, "Unregistered member"));
            if (!target.password.equals(Json.str(body, "password"))) return Reply.json(Store.fail(43002, "Invalid password"));
            if (target == session.account) return Reply.json(Store.fail(40000, "Already signed in to this account"));
            // The web signs in to the other account; the game's session ends with the switch.
            st.close(session);
            st.open(target, target.link("SM"));
            return Reply.json(Store.ok(Json.obj("member_no", String.valueOf(target.memberNo))));
        });
        s.route("POST", "/accounts/verify-identification", c -> {
            Session session = st.session(c);
            if (session == null) return Store.invalidToken();
            Map<String, Object> body = c.json();
            if (Json.str(body, "name").isEmpty() || Json.str(body, "birth").isEmpty()) return Reply.json(Store.fail(40000, "name and birth are required"));
            String identity = Json.str(body, "name") + "/" + Json.str(body, "birth");
            Account a = session.account;
            if ("Y".equals(Json.str(body, "compare_identifier")) && a.identity != null && !a.identity.equals(identity)) {
                return Reply.json(Store.fail(46300, "Not the person this account verified"));
            }
            a.identity = identity;
            return Reply.json(Store.ok(Json.obj("state", UUID.randomUUID().toString())));
        });
        s.route("POST", "/sim/oauth/code", c -> {
            Map<String, Object> body = c.json();
            if (!"STEAM".equals(Json.str(body, "sns_type"))) return Reply.json(Store.fail(40000, "Unsupported sns_type"));
            return Reply.json(Store.ok(Json.obj("popup_url", s.url() + "/sim/oauth/popup?sns_type=STEAM&callback_url="
                    + java.net.URLEncoder.encode(Json.str(body, "callback_url"), java.nio.charset.StandardCharsets.UTF_8))));
        });
    }

    /** The site keys the constants serve: "signin-" or "register-" and the service id. */
    static boolean knownSiteKey(String key) {
        return purposeOf(key) != null;
    }

    /**
     * What a site key's captcha is for: the constants' keys (signin-, register-) and the keys the
     * e-mail sign-in and change password screens name themselves; null for an unknown key.
     */
    static String purposeOf(String key) {
        if (key.matches("(signin|register)-[A-Z0-9]+")) return key.substring(0, key.indexOf('-'));
        if (key.matches("YOUR_(LIVE|QA|DEV|SANDBOX)_CAPTCHA_KEY")) return "signin";
        if (key.matches("YOUR_CAPTCHA_KEY_(LIVE|QA|DEV|SANDBOX)")) return "password";
        return null;
    }

    /** Any logout type closes the member's other sessions; an empty one keeps them. */
    private static void logoutOthers(Store st, Session keep, String logoutType) {
        if (logoutType.isEmpty()) return;
        st.byAccess.values().removeIf(x -> x.account == keep.account && x != keep);
        st.byRefresh.values().removeIf(x -> x.account == keep.account && x != keep);
    }
}
