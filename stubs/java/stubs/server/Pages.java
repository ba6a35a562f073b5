// Stand-in of the platform's servers for local runs and tests: the plain web pages the SDK opens
// (terms, login web, find password, email verification, customer support, community, coupon,
// popup, repayment, Steam login popup). Pages talk to the app only through _StoveJSBridge.invoke.
package stubs.server;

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

    static void register(StandInServer s) {
        s.route("GET", "/pages/terms/mobile-sdk", c -> Reply.html(terms(s, c)));
        s.route("GET", "/pages/terms/contents", c -> Reply.html(page("Terms " + c.q("terms_no") + " of " + c.q("service_id"),
                "<p>Text of terms " + esc(c.q("terms_no")) + " for service " + esc(c.q("service_id")) + " (" + esc(c.q("lang")) + ").</p>")));
        s.route("GET", "/pages/login-web", c -> Reply.html(page("Account sign-in",
                "<p>Sign in to the account on the web to continue.</p>" + closeButton())));
        s.route("GET", "/pages/find-password", c -> Reply.html(page("Find password",
                "<p><input id=\"email\" type=\"email\" placeholder=\"email\"> <button id=\"send\" onclick=\""
                        + "fetch('/mmember/v3/password/reset',{method:'POST',body:JSON.stringify({email:document.getElementById('email').value})})"
                        + ".then(function(r){return r.text();}).then(show)\">Send reset mail</button></p>" + closeButton())));
        s.route("GET", "/pages/email/verify", c -> {
            String session = c.q("session");
            if (!s.store.emailSessions.containsKey(session)) return Reply.html(page("Email verification", "<p>Unknown or expired session.</p>"));
            s.store.emailSessions.put(session, "success");
            return Reply.html(page("Email verification", "<p>" + esc(s.store.emailAddresses.getOrDefault(session, "")) + " is verified.</p>"));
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
        s.route("GET", "/sim/oauth/popup", c -> Reply.html(page("Steam sign-in",
                "<p><input id=\"steamid\" placeholder=\"Steam id\"> <button id=\"signin\" onclick=\""
                        + "var v=document.getElementById('steamid').value;"
                        + "bridge('openIdResult',JSON.stringify(v?{code:0,message:'OK',token:'steam-'+v}:{code:40000,message:'No Steam id'}))\">Sign in</button></p>"
                        + "<p><button onclick=\"bridge('openIdResult',JSON.stringify({code:10,message:'Canceled'}))\">Cancel</button></p>")));
    }

    /**
     * The terms page: every term of the service in the URL and of the platform service "10", each
     * with a check box. Agree sends sendResultTermsInfo with terms as
     * {sequence, serviceId, type, isRequired, isAgreed}, plus nation.
     */
    private static String terms(StandInServer s, Call c) {
        StringBuilder rows = new StringBuilder("<script>var TERMS = [];</script>");
        for (String sid : (c.q("service_id") + ",10").split(",")) {
            if (sid.isEmpty()) continue;
            for (Object o : AuthRoutes.termsOf(sid, s.url(), c.q("lang"))) {
                @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) o;
                String id = "t_" + sid + "_" + t.get("terms_no");
                boolean required = "Y".equals(t.get("required_yn"));
                rows.append("<p><label><input type=\"checkbox\" id=\"").append(esc(id)).append("\"> ")
                        .append(esc(Json.str(t, "title"))).append(required ? " (required)" : " (optional)")
                        .append("</label> <a href=\"").append(esc(Json.str(t, "contents_url"))).append("\">read</a></p>")
                        .append("<script>TERMS.push({el:'").append(esc(id)).append("',sequence:").append(t.get("terms_no"))
                        .append(",serviceId:'").append(esc(sid)).append("',type:'").append(esc(Json.str(t, "select_type")))
                        .append("',isRequired:").append(required).append("});</script>");
            }
        }
        String agree = "<p><button id=\"agree\" onclick=\"var out=[];"
                + "for(var i=0;i<TERMS.length;i++){var t=TERMS[i];out.push({sequence:t.sequence,serviceId:t.serviceId,type:t.type,isRequired:t.isRequired,isAgreed:document.getElementById(t.el).checked});}"
                + "bridge('sendResultTermsInfo',JSON.stringify({terms:out,nation:'" + esc(c.q("nation")) + "'}))\">Agree</button></p>";
        return page("Terms for " + c.q("game_name"), rows + agree + closeButton());
    }
}
