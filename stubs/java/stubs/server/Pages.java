// Stand-in of the platform's servers for local runs and tests: the plain web pages the SDK opens
// (terms, login web, find password and its mailed reset form, email verification, customer support, community, coupon,
// popup, repayment, Steam login popup) and the account pages under /accounts (captcha, devices,
// switch account, identity verification, withdrawal, the Vietnamese sign-in). Pages talk to the app
// only through _StoveJSBridge.invoke; the account pages call the server with the token they were opened with.
package stubs.server;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

final class Pages {
    private Pages() {}

    /** Shared script: bridge(action, args) calls the app; the app answers through StoveJSBridge.callback. */
    private static final String SCRIPT = "<script>\n"
            + "var seq = 0;\n"
            + "function bridge(action, args) {\n"
            + "  var id = 'cb' + (++seq);\n"
            + "  show('-> ' + action + ' ' + args);\n"
            + "  if (window._StoveJSBridge) { _StoveJSBridge.invoke(action, args, id); } else { show('(no _StoveJSBridge here)'); }\n"
            + "  return id;\n"
            + "}\n"
            + "function show(text) { var o = document.getElementById('out'); if (o) o.textContent += text + '\\n'; }\n"
            + "window.StoveJSBridge = { callback: function (id, error, result) { show('<- ' + id + ' ' + (error || '') + ' ' + result); } };\n"
            + "</script>\n";

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title>" + SCRIPT + "</head><body><h1>" + esc(title) + "</h1>" + body
                + "<pre id=\"out\"></pre></body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String closeButton() {
        return "<p><button id=\"close\" onclick=\"bridge('closeWebview','{}')\">Close</button></p>";
    }

    /** Script of the account pages: api(path, body) posts JSON with the session's token. */
    private static String api(String token) {
        return "<script>var TOKEN = '" + esc(token) + "';\n"
                + "function api(path, body) { return fetch(path, {method: 'POST', headers: {'Content-Type': 'application/json', Authorization: 'bearer ' + TOKEN},"
                + " body: JSON.stringify(body || {})}).then(function (r) { return r.json(); }); }\n"
                + "</script>\n";
    }

    static void register(StandInServer s) {
        s.route("GET", "/pages/terms/mobile-sdk", c -> Reply.html(terms(s, c)));
        s.route("GET", "/pages/terms/contents", c -> Reply.html(page("Terms " + c.q("terms_no") + " of " + c.q("service_id"),
                "<p>Text of terms " + esc(c.q("terms_no")) + " for service " + esc(c.q("service_id")) + " (" + esc(c.q("lang")) + ").</p>")));
        s.route("GET", "/pages/login-web", c -> Reply.html(page("Account sign-in",
                "<p>Sign in to the account on the web to continue.</p>" + closeButton())));
        s.route("GET", "/pages/find-password", c -> Reply.html(!c.q("session").isEmpty() ? resetPassword(s.store, c.q("session")) : page("Find password",
                "<p><input id=\"email\" type=\"email\" placeholder=\"email\"> <button id=\"send\" onclick=\""
                        + "fetch('/mmember/v3/password/reset',{method:'POST',body:JSON.stringify({email:document.getElementById('email').value})})"
                        + ".then(function(r){return r.text();}).then(show)\">Send reset mail</button></p>" + closeButton())));
        // The reset link's form: sets {password} on the member the session's mail went to and uses the session up.
        s.route("POST", "/pages/find-password", c -> {
            String session = c.q("session");
            Store.Account a = isResetSession(s.store, session) ? s.store.findEmail(s.store.emailAddresses.get(session)) : null;
            if (a == null) return Reply.json(Store.fail(46207, "Password reset session expired"));
            String password = Json.str(c.json(), "password");
            if (password.isEmpty()) return Reply.json(Store.fail(40000, "password is required"));
            s.store.emailSessions.remove(session);
            a.password = password;
            return Reply.json(Store.ok(null));
        });
        s.route("GET", "/pages/email/verify", c -> {
            String session = c.q("session");
            if (!s.store.emailSessions.containsKey(session)) return Reply.html(page("Email verification", "<p>Unknown or expired session.</p>"));
            s.store.emailSessions.put(session, "success");
            Store.Account asked = s.store.emailRequesters.get(session);
            String address = s.store.emailAddresses.getOrDefault(session, "");
            if (asked != null) {
                // The address verified is the e-mail sign-in's user id as well.
                Store.Link emailSignIn = asked.link("SM");
                if (emailSignIn != null) emailSignIn.userId = address;
                asked.email = address;
                asked.emailVerified = true;
            }
            return Reply.html(page("Email verification", "<p>" + esc(address) + " is verified.</p>"));
        });
        s.route("GET", "/pages/customer-support(/.*)?", c -> Reply.html(page("Customer support",
                "<p>Service path: " + esc(c.path) + "</p>" + closeButton())));
        s.route("GET", "/pages/community(/.*)?", c -> Reply.html(page("Community",
                "<p>Community " + esc(c.path) + "</p><p><button onclick=\"bridge('closeCommunity','{}')\">Close community</button></p>")));
        s.route("GET", "/pages/coupon(/.*)?", c -> Reply.html(page("Coupon",
                "<p>Enter the coupon in the game, or <input id=\"coupon\" placeholder=\"coupon\"></p>" + closeButton())));
        s.route("GET", "/pages/popup", c -> Reply.html(page("Popup " + c.q("id"),
                "<p>" + esc(c.q("trigger")) + " popup " + esc(c.q("id")) + (c.q("location").isEmpty() ? "" : " at location " + esc(c.q("location")))
                        + " (" + esc(c.q("lang")) + ")</p>")));
        s.route("GET", "/pages/repayment", c -> Reply.html(page("Repayment",
                "<p>Purchases refunded after use must be paid again.</p>"
                        + "<p><button id=\"voided\" onclick=\"bridge('getVoidedPurchases','{}')\">Voided purchases</button>"
                        + " <button id=\"products\" onclick=\"bridge('getProducts','{}')\">Products</button>"
                        + " <input id=\"product\" placeholder=\"product_id\"> <button id=\"buy\" onclick=\""
                        + "bridge('startPurchase',JSON.stringify({product_id:document.getElementById('product').value}))\">Pay again</button>"
                        + " <button id=\"support\" onclick=\"bridge('customerSupport','{}')\">Customer support</button>"
                        + " <button id=\"version\" onclick=\"bridge('getVersion','{}')\">Version</button></p>" + closeButton())));
        s.route("GET", "/accounts/captcha", c -> Reply.html(captcha(s.store, c)));
        s.route("GET", "/accounts/devices", c -> Reply.html(devices(s, c)));
        s.route("GET", "/accounts/switch-account", c -> Reply.html(switchAccount(s, c)));
        s.route("GET", "/accounts/verify-identification", c -> Reply.html(verifyIdentification(s, c)));
        s.route("GET", "/accounts/withdrawal", c -> Reply.html(withdrawal(s, c)));
        s.route("GET", "/accounts/login", c -> Reply.html(vietnamSignIn(c)));
        s.route("GET", "/sim/oauth/popup", c -> Reply.html(page("Steam sign-in",
                "<p><input id=\"steamid\" placeholder=\"Steam id\"> <button id=\"signin\" onclick=\""
                        + "var v=document.getElementById('steamid').value;"
                        + "bridge('openIdResult',JSON.stringify(v?{code:0,message:'OK',token:'steam-'+v}:{code:40000,message:'No Steam id'}))\">Sign in</button></p>"
                        + "<p><button onclick=\"bridge('openIdResult',JSON.stringify({code:10,message:'Canceled'}))\">Cancel</button></p>")));
    }

    /**
     * The captcha of a served site key: each page issues a token for the key, shown beside the
     * check box, which hands it over (captchaValidated).
     */
    private static String captcha(Store st, Call c) {
        String key = c.q("site_key");
        if (!AccountRoutes.knownSiteKey(key)) return page("Captcha", "<p>Unknown site key " + esc(key) + ".</p>" + closeButton());
        String token = Store.newToken("captcha-token");
        st.captchaTokens.put(token, key);
        return page("Captcha", "<p><label><input type=\"checkbox\" id=\"human\" onclick=\"if(this.checked)"
                + "bridge('captchaValidated','" + token + "')\"> I am not a robot (check " + token + ")</label></p>" + closeButton());
    }

    /** Whether the session is a password reset mail's, not yet used. */
    private static boolean isResetSession(Store st, String session) {
        return session.startsWith("reset-") && st.emailSessions.containsKey(session);
    }

    /** The mailed reset link's page: the new password for the member the mail went to (once). */
    private static String resetPassword(Store st, String session) {
        if (!isResetSession(st, session)) return page("Find password", "<p>Unknown or expired session.</p>");
        return page("Find password", "<p>New password for " + esc(st.emailAddresses.get(session)) + ": <input id=\"password\" type=\"password\"> <button id=\"reset\" onclick=\""
                + "fetch('/pages/find-password?session=" + esc(session) + "',{method:'POST',body:JSON.stringify({password:document.getElementById('password').value})})"
                + ".then(function(r){return r.text();}).then(show)\">Set password</button></p>");
    }

    /** What an account page shows when it was opened without a valid token. */
    private static String signedOut(String title) {
        return page(title, "<p>Sign in to the game first.</p>" + closeButton());
    }

    /**
     * The devices signed in to the account: another device can be signed out (sendingDataToClient
     * signout_device), and this one confirmed as the member's (setDeviceVerified Y).
     */
    private static String devices(StandInServer s, Call c) {
        Store.Session session = s.store.session(c);
        if (session == null) return signedOut("Devices");
        return page("Devices of member " + session.account.memberNo, api(session.accessToken)
                + (c.q("session_id").isEmpty() ? "" : "<p>Opened for session " + esc(c.q("session_id")) + ".</p>")
                + "<ul id=\"devices\"></ul><script>\n"
                + "function load() { api('/accounts/devices/list').then(function (r) { var ul = document.getElementById('devices'); ul.innerHTML = '';\n"
                + "  r.value.forEach(function (d) { var li = document.createElement('li'); li.textContent = 'Session ' + d.device + ' (' + d.provider_cd + ')' + (d.current ? ' - this device ' : ' ');\n"
                + "    if (!d.current) { var b = document.createElement('button'); b.textContent = 'Sign out'; b.onclick = function () {\n"
                + "      api('/accounts/devices/signout', {device: d.device}).then(function (x) { if (x.code === 0) bridge('sendingDataToClient', 'signout_device'); else show(x.message); load(); }); }; li.appendChild(b); }\n"
                + "    ul.appendChild(li); }); }); }\nload();\n</script>"
                + "<p><button id=\"mine\" onclick=\"bridge('setDeviceVerified','Y')\">This device is mine</button></p>" + closeButton());
    }

    /** Signs in to another email account of the store; the app then signs out (account_switch_completed). */
    private static String switchAccount(StandInServer s, Call c) {
        Store.Session session = s.store.session(c);
        if (session == null) return signedOut("Switch account");
        return page("Switch account", api(session.accessToken) + "<p>Signed in as member " + session.account.memberNo + ".</p>"
                + "<p><input id=\"email\" type=\"email\" placeholder=\"email\"> <input id=\"password\" type=\"password\" placeholder=\"password\">"
                + " <button id=\"switch\" onclick=\"api('/accounts/switch-account',{email:document.getElementById('email').value,password:document.getElementById('password').value})"
                + ".then(function(r){if(r.code===0){bridge('sendingDataToClient','account_switch_completed');bridge('closeWebview','{}');}else show(r.message);})\">Switch</button></p>"
                + closeButton());
    }

    /**
     * Verifies the person (name and birth date); with compare_identifier=Y the person must be the
     * one the account verified before. The outcome goes to the app as {verification_complete, state}.
     */
    private static String verifyIdentification(StandInServer s, Call c) {
        Store.Session session = s.store.session(c);
        if (session == null) return signedOut("Identity verification");
        return page("Identity verification", api(session.accessToken)
                + "<p><input id=\"name\" placeholder=\"name\"> <input id=\"birth\" placeholder=\"YYYYMMDD\"> <button id=\"verify\" onclick=\""
                + "api('/accounts/verify-identification',{name:document.getElementById('name').value,birth:document.getElementById('birth').value,compare_identifier:'"
                + esc(c.q("compare_identifier")) + "'}).then(function(r){"
                + "bridge('sendingDataToClient',JSON.stringify(r.code===0?{verification_complete:true,state:r.value.state}:{verification_complete:false}));"
                + "if(r.code===0)bridge('closeWebview','{}');else show(r.message);})\">Verify</button></p>" + closeButton());
    }

    /** Requests the account's withdrawal and then closes, which the app takes as the withdrawal done. */
    private static String withdrawal(StandInServer s, Call c) {
        Store.Session session = s.store.session(c);
        if (session == null) return page("Withdrawal", "<p>Sign in to the game first.</p>");
        return page("Withdrawal", api(session.accessToken) + "<p>Member " + session.account.memberNo
                + ": the account is deleted 7 days after the request.</p><p><button id=\"withdraw\" onclick=\""
                + "api('/mmember/v2/platform/withdrawal').then(function(r){if(r.code===0)bridge('closeWebview','{}');else show(r.message);})\">Withdraw</button></p>");
    }

    /**
     * The Vietnamese region's sign-in: a user id signs in with an authorization code made from it
     * (sendLoginResult), which the sign-in and join take as the user id; guest and the STOVE app as
     * the address enables them (requestThirdParty).
     */
    private static String vietnamSignIn(Call c) {
        return page("Sign in", "<p><input id=\"user_id\" placeholder=\"user id\"> <button id=\"signin\" onclick=\""
                + "bridge('sendLoginResult',JSON.stringify({authorization_code:'vtco-'+document.getElementById('user_id').value}))\">Sign in</button></p>"
                + ("true".equals(c.q("guest_login_enabled")) ? "<p><button id=\"guest\" onclick=\"bridge('requestThirdParty',JSON.stringify({provider:'GUEST'}))\">Play as guest</button></p>" : "")
                + ("true".equals(c.q("stove_app_login_enabled")) ? "<p><button id=\"stove_app\" onclick=\"bridge('requestThirdParty',JSON.stringify({provider:'SA'}))\">STOVE app</button></p>" : ""));
    }

    /**
     * The terms page: every term of the service in the URL and of the platform service "10", each
     * with a check box. Agree sends sendResultTermsInfo with terms as
     * {sequence, serviceId, type, isRequired, isAgreed}, plus nation and the date of birth given (birth, optional).
     */
    private static String terms(StandInServer s, Call c) {
        StringBuilder rows = new StringBuilder("<script>var TERMS = [];</script>");
        // Each service once: a register page names the platform service "10" itself.
        for (String sid : new LinkedHashSet<>(Arrays.asList((c.q("service_id") + ",10").split(",")))) {
            if (sid.isEmpty()) continue;
            for (Object o : AuthRoutes.termsOf(s.store, sid, s.url(), c.q("lang"))) {
                @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) o;
                String id = "t_" + sid + "_" + t.get("terms_no");
                boolean required = "Y".equals(t.get("required_yn"));
                rows.append("<p><label><input type=\"checkbox\" id=\"").append(esc(id)).append("\"> ")
                        .append(esc(Json.str(t, "title"))).append(required ? " (required" : " (optional")
                        .append(", no. ").append(t.get("terms_no")).append(" ").append(esc(Json.str(t, "select_type"))).append(")")
                        .append("</label> <a href=\"").append(esc(Json.str(t, "contents_url"))).append("\">read</a></p>")
                        .append("<script>TERMS.push({el:'").append(esc(id)).append("',sequence:").append(t.get("terms_no"))
                        .append(",serviceId:'").append(esc(sid)).append("',type:'").append(esc(Json.str(t, "select_type")))
                        .append("',isRequired:").append(required).append("});</script>");
            }
        }
        String agree = "<p><label>Date of birth (optional) <input id=\"birth\" placeholder=\"YYYYMMDD\"></label></p><p><button id=\"agree\" onclick=\"var out=[];"
                + "for(var i=0;i<TERMS.length;i++){var t=TERMS[i];out.push({sequence:t.sequence,serviceId:t.serviceId,type:t.type,isRequired:t.isRequired,isAgreed:document.getElementById(t.el).checked});}"
                + "bridge('sendResultTermsInfo',JSON.stringify({terms:out,nation:'" + esc(c.q("nation")) + "',birth:document.getElementById('birth').value}))\">Agree</button></p>";
        return page("Terms for " + c.q("game_name"), rows + agree + closeButton());
    }
}
