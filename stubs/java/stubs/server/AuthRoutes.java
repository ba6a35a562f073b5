// Stand-in of the platform's servers for local runs and tests: the account endpoints the auth and
// member.auth layers call (sign-in, refresh, game registration, member join, link and unlink,
// withdrawal and its cancel, a game withdrawal's check and cancel, wakeup, restriction text, an
// operator's restriction and game withdrawal, white list, terms,
// captcha, GPG links);
// email sign-ins and member joins check the captcha token the captcha page issued.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;
import stubs.server.Store.Account;
import stubs.server.Store.Link;
import stubs.server.Store.Session;

/**
 * Binds each account path to a handler that works on the shared Store. Sign-in finds the account
 * by provider code: GPG through a recall token, SM also by email, and a guest also by a numeric
 * member number. It may create a new account, then checks game registration and any restriction
 * before opening a session, and answers 44001 with the new access token when a withdrawal is
 * pending. Email sign-ins, member joins and password changes pass through captcha, which uses up
 * the Captcha-Token header and clears the bot alert that a wrong SM password sets. The captcha
 * answer is the last five characters of its key, in upper case, and png draws that text.
 * linkMember moves the signed-in account's links and terms onto the target account and deletes the
 * old one. Terms are numbered by Store.termsNo and kept as "service:number" strings, and
 * disagreedTerms compares against those strings.
 */
final class AuthRoutes {
    private AuthRoutes() {}

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("POST", "/sign/v2\\.1/game/signin", c -> signIn(st, c, true));
        s.route("POST", "/sign/v2\\.1/mobile/signin", c -> signIn(st, c, false));
        s.route("POST", "/sign/v2\\.0/(game|mobile)/refresh", c -> refresh(st, c));
        s.route("POST", "/sign/v2\\.0/game/user", c -> registerGameUser(st, c));
        s.route("POST", "/mauth/v5/member", c -> join(st, c));
        s.route("POST", "/sign/v1\\.0/game/link_channel", c -> linkChannel(st, c));
        s.route("POST", "/sign/v1\\.0/game/link_member", c -> linkMember(st, c));
        s.route("POST", "/sign/v1\\.0/game/del_channel", c -> unlinkChannel(st, c));
        s.route("POST", "/mmember/([^/]+)/link_account", c -> linkAccount(st, c));
        s.route("POST", "/mmember/v2/platform/withdrawal", c -> withdraw(st, c));
        s.route("POST", "/mmember/v2/unregister/cancel", c -> cancelWithdraw(st, c));
        s.route("DELETE", "/stove-terms/v3\\.0/withdraw/cancel", c -> cancelGameWithdraw(st, c));
        s.route("POST", "/gc/v1\\.1/mobile/check/([^/]+)", c -> checkGameWithdraw(st, c));
        s.route("POST", "/mauth/v2/wakeup", c -> st.session(c) == null ? Store.invalidToken() : Reply.json(Store.ok(null)));
        s.route("GET", "/mauth/v4/restrict", c -> {
            Map<String, Object> m = Store.ok(null);
            m.put("return_value", Json.obj("message", Json.obj("message",
                    "This account is restricted (" + c.q("ban_cd") + ") in service " + c.q("app_id") + ".")));
            return Reply.json(m);
        });
        // An operator's sanction, for scripts: restricts {provider_cd, provider_user_id} with ban_cd for days.
        s.route("POST", "/operator/restrict", c -> {
            Map<String, Object> body = c.json();
            return Reply.json(s.restrict(Json.str(body, "provider_cd"), Json.str(body, "provider_user_id"), Json.str(body, "ban_cd"),
                    Integer.parseInt(Json.str(body, "days"))) ? Store.ok(null) : Store.fail(41007, "Unregistered member"));
        });
        // An operator's withdrawal of {provider_cd, provider_user_id} from this game, for scripts: done 7 days on.
        s.route("POST", "/operator/game-withdraw", c -> {
            Map<String, Object> body = c.json();
            Account a = st.find(Json.str(body, "provider_cd"), Json.str(body, "provider_user_id"));
            if (a == null) return Reply.json(Store.fail(41007, "Unregistered member"));
            a.gameWithdrawAt = System.currentTimeMillis() + 7 * Store.DAY_MS;
            return Reply.json(Store.ok(Json.obj("withdraw_dt", a.gameWithdrawAt)));
        });
        s.route("GET", "/maintenance/v2\\.0/whiteuser/check", c -> Reply.json(Store.ok(Json.obj("is_whiteuser", false))));
        s.route("GET", "/stove-terms/v3\\.0/agree", c -> disagreedTerms(st, c));
        s.route("POST", "/stove-terms/v3\\.0/agree", c -> agreeTerms(st, c));
        s.route("GET", "/tos/v3\\.0/contents", c -> termsContents(s, c));
        s.route("POST", "/blockchecker/v1\\.0/captcha/(keys|reload)", c -> {
            String key = Store.newToken("captcha");
            String text = key.substring(key.length() - 5).toUpperCase();
            st.captchas.put(key, text);
            return Reply.json(Store.ok(Json.obj("captcha_key", key, "image_url", s.url() + "/blockchecker/captcha/" + key + ".png")));
        });
        s.route("GET", "/blockchecker/captcha/([^/]+)\\.png", c -> {
            String text = st.captchas.get(c.part(1));
            return text == null ? Reply.text(404, "unknown captcha") : Reply.bytes("image/png", png(text));
        });
        s.route("POST", "/sign/v1\\.0/gpg/link", c -> gpgLink(st, c));
        s.route("GET", "/sign/v1\\.0/gpg/link/list/([^/]+)/([^/]+)", c -> gpgList(st, c));
    }

    // ---- sign-in

    private static Reply signIn(Store st, Call c, boolean game) {
        Map<String, Object> body = c.json();
        String cd = Json.str(body, "provider_cd");
        Map<String, Object> data = Json.map(body, "provider_data");
        boolean register = "1".equals(Json.str(body, "regist_flag"));
        if (Store.typeOf(cd) == -1) return Reply.json(Store.fail(40000, "Unknown provider_cd: " + cd));
        Reply captcha = cd.equals("SM") ? captcha(st, c, "signin") : null;
        if (captcha != null) return captcha;

        Account a;
        if (cd.equals("GPG")) {
            Long memberNo = st.recallTokens.get(Json.str(data, "recall_token"));
            a = memberNo == null ? null : st.accounts.get(memberNo);
            if (a == null) return Reply.json(Store.fail(41007, "Unregistered member"));
        } else {
            String userId = Store.providerUserId(data);
            if (userId.isEmpty()) return Reply.json(Store.fail(40000, "provider_data has no user id"));
            a = st.find(cd, userId);
            if (a == null && cd.equals("SM")) a = st.findEmail(userId);
            // The older layer signs a guest in again with its member number as the user id.
            if (a == null && Store.typeOf(cd) == 0 && userId.matches("[0-9]+")) {
                Account byNumber = st.accounts.get(Long.parseLong(userId));
                if (byNumber != null && byNumber.link(cd) != null) a = byNumber;
            }
            if (a == null) {
                // A provider user who is no member joins (41007); a guest or a Vietnamese sign-in's user registers with the game (45006).
                boolean gameUser = game && (Store.typeOf(cd) == 0 || cd.equals("VTCO"));
                if (cd.equals("SM") || (game && !register)) {
                    return Reply.json(Store.fail(gameUser ? 45006 : 41007, gameUser ? "Unregistered game user" : "Unregistered member"));
                }
                a = st.create(cd, userId);
                a.gameRegistered = game;
            }
            if (cd.equals("SM") && !a.password.equals(Json.str(data, "password"))) {
                // A wrong password raises the bot alert: the next e-mail sign-in needs a captcha.
                st.server.captchaAlert = true;
                return Reply.json(Store.fail(43002, "Invalid password"));
            }
        }
        Link link = cd.equals("GPG") ? mainLink(a) : a.link(cd);
        if (game && !a.gameRegistered) {
            if (!register) return Reply.json(Store.fail(45006, "Unregistered game user"));
            a.gameRegistered = true;
        }
        if (a.banCd != null) return Reply.json(Store.restricted(a));
        Session session = st.open(a, link);
        if (a.withdrawRequestAt != 0) {
            return Reply.json(withdrawnReply(a, session));
        }
        return Reply.json(Store.ok(st.signInValue(session)));
    }

    private static Map<String, Object> withdrawnReply(Account a, Session session) {
        Map<String, Object> m = Store.fail(44001, "Withdrawal requested");
        m.put("value", Json.obj("access_token", session.accessToken,
                "withdraw_dt", a.withdrawAt, "withdraw_request_dt", a.withdrawRequestAt));
        return m;
    }

    private static Link mainLink(Account a) {
        for (Link l : a.links) if (l.main) return l;
        return a.links.get(0);
    }

    private static Reply refresh(Store st, Call c) {
        Session old = st.byRefresh.get(Json.str(c.json(), "refresh_token"));
        if (old == null) return Reply.json(401, Store.fail(40103, "Invalid or expired refresh token"));
        if (old.account.banCd != null) return Reply.json(Store.restricted(old.account));
        // The old session stays valid: Operation.fetch refreshes only to read the account's state
        // and keeps the tokens it had.
        Session session = st.open(old.account, old.link);
        if (old.account.withdrawRequestAt != 0) return Reply.json(withdrawnReply(old.account, session));
        return Reply.json(Store.ok(st.signInValue(session)));
    }

    // ---- registration

    /** /sign/v2.0/game/user: registers the provider's account with the game and keeps the agreed terms. */
    private static Reply registerGameUser(Store st, Call c) {
        Map<String, Object> body = c.json();
        String cd = Json.str(body, "provider_cd");
        Map<String, Object> data = Json.map(body, "provider_data");
        String userId = Store.providerUserId(data);
        if (Store.typeOf(cd) == -1 || userId.isEmpty()) return Reply.json(Store.fail(40000, "provider_cd and provider_data.user_id are required"));
        Account a = st.find(cd, userId);
        if (a == null && cd.equals("SM")) a = st.findEmail(userId);
        if (a == null) {
            if (cd.equals("SM")) return Reply.json(Store.fail(41007, "Unregistered member"));
            a = st.create(cd, userId);
        } else if (cd.equals("SM") && !a.password.equals(Json.str(data, "password"))) {
            return Reply.json(Store.fail(43002, "Invalid password"));
        }
        a.gameRegistered = true;
        keepTerms(a, body);
        return Reply.json(Store.ok(st.signInValue(st.open(a, a.link(cd)))));
    }

    /** /mauth/v5/member: joins a member (an email member when member_id is an address). */
    private static Reply join(Store st, Call c) {
        Map<String, Object> body = c.json();
        // A provider without a member id (the Vietnamese sign-in's code) joins as its sign-in reads it.
        String memberId = Json.str(body, "member_id").isEmpty() ? Store.providerUserId(body) : Json.str(body, "member_id");
        String password = Json.str(body, "password");
        if (memberId.isEmpty()) return Reply.json(Store.fail(40000, "member_id is required"));
        boolean email = memberId.contains("@");
        Reply captcha = captcha(st, c, "register");
        if (captcha != null) return captcha;
        // A provider's member is joined under its join_type (the provider type).
        String joinType = Json.str(body, "join_type");
        String cd = email ? "SM" : Json.str(body, "provider_cd");
        if (cd.isEmpty() && !joinType.isEmpty()) cd = codeOf(Integer.parseInt(joinType));
        if (cd == null || cd.isEmpty()) cd = "SG";
        if (email && st.findEmail(memberId) != null) return Reply.json(Store.fail(43200, "Email already in use"));
        if (!email && st.find(cd, memberId) != null) return Reply.json(Store.fail(10124, "Already registered"));
        if (email && password.isEmpty()) return Reply.json(Store.fail(40000, "password is required"));
        Account a = st.create(cd, memberId);
        if (email) {
            a.email = memberId;
            a.password = password;
            String token = Json.str(body, "email_verify_token");
            a.emailVerified = !token.isEmpty() && "success".equals(st.emailSessions.get(token));
        }
        String nation = Json.str(Json.map(body, "gds_info"), "nation");
        if (!nation.isEmpty()) a.nation = nation;
        a.birth = Json.str(body, "birth");
        a.gameRegistered = true;
        keepTerms(a, body);
        return Reply.json(st.accountInfoReply(st.open(a, a.links.get(0)), null));
    }

    /**
     * The captcha check of an email sign-in, a member join or a password change: a Captcha-Token header must be a token the
     * captcha page issued for this purpose's site key, and is used up; without one the answer is
     * 49700 while the bot alert is on, which a passed captcha ends. Null when the request may go on.
     */
    static Reply captcha(Store st, Call c, String purpose) {
        String token = c.header("Captcha-Token");
        if (token.isEmpty()) return st.server.captchaAlert ? Reply.json(Store.fail(49700, "Captcha required")) : null;
        String siteKey = st.captchaTokens.remove(token);
        if (siteKey == null || !purpose.equals(AccountRoutes.purposeOf(siteKey))) return Reply.json(Store.fail(49703, "Invalid captcha token"));
        st.server.captchaAlert = false;
        return null;
    }

    /** Keeps terms_agree: [{service_id, terms_nos: [..]}, ...]. */
    static void keepTerms(Account a, Map<String, Object> body) {
        for (Object o : Json.array(body, "terms_agree")) {
            if (!(o instanceof Map)) continue;
            @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) o;
            for (Object no : Json.array(t, "terms_nos")) a.agreedTerms.add(Json.str(t, "service_id") + ":" + Json.str(Json.obj("n", no), "n"));
        }
    }

    // ---- link and unlink

    private static Reply linkChannel(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        Map<String, Object> body = c.json();
        String cd = Json.str(body, "provider_cd");
        Map<String, Object> data = Json.map(body, "provider_data");
        String userId = Store.providerUserId(data);
        if (Store.typeOf(cd) == -1 || userId.isEmpty()) return Reply.json(Store.fail(40000, "provider_cd and provider_data.user_id are required"));
        Account other = st.find(cd, userId);
        if (other == null && cd.equals("SM")) other = st.findEmail(userId);
        if (other != null && other != s.account) return Reply.json(Store.fail(45000, "Already linked to another account"));
        if (other == null && s.account.link(cd) != null) {
            Map<String, Object> m = Store.fail(45011, "This account already has a " + cd + " link");
            m.put("value", Json.obj("provider_cd", cd));
            return Reply.json(m);
        }
        if (other == null) {
            s.account.links.add(new Link(cd, Store.typeOf(cd), userId, false));
            if (cd.equals("SM")) {
                s.account.email = userId;
                s.account.password = Json.str(data, "password");
            }
        }
        return Reply.json(Store.ok(st.signInValue(s)));
    }

    /** Moves the signed-in game account onto the provider's existing member and signs in there. */
    private static Reply linkMember(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        Map<String, Object> body = c.json();
        String cd = Json.str(body, "provider_cd");
        Map<String, Object> data = Json.map(body, "provider_data");
        String userId = Store.providerUserId(data);
        Account target = st.find(cd, userId);
        if (target == null && cd.equals("SM")) target = st.findEmail(userId);
        // The Vietnamese build links a guest to its sign-in page's user directly: a new user joins from its code.
        if (target == null && cd.equals("VTCO")) target = st.create(cd, userId);
        if (target == null) return Reply.json(Store.fail(41007, "Unregistered member"));
        if (cd.equals("SM") && !target.password.equals(Json.str(data, "password"))) return Reply.json(Store.fail(43002, "Invalid password"));
        Account from = s.account;
        if (from != target) {
            for (Link l : from.links) {
                if (target.link(l.cd) == null) {
                    l.main = false;
                    target.links.add(l);
                }
            }
            target.gameRegistered = target.gameRegistered || from.gameRegistered;
            target.agreedTerms.addAll(from.agreedTerms);
            st.closeAll(from);
            st.accounts.remove(from.memberNo);
        }
        return Reply.json(Store.ok(st.signInValue(st.open(target, target.link(cd)))));
    }

    private static Reply unlinkChannel(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        Map<String, Object> body = c.json();
        Map<String, Object> user = Json.map(body, "provider_user");
        String cd = Json.str(body, "provider_cd");
        String userId = Json.str(user, "provider_user_id");
        for (Iterator<Link> it = s.account.links.iterator(); it.hasNext(); ) {
            Link l = it.next();
            if (l.cd.equals(cd) && (userId.isEmpty() || l.userId.equals(userId))) {
                if (l.main || l == s.link) return Reply.json(Store.fail(45004, "The main or signed-in provider can not be unlinked"));
                it.remove();
                return Reply.json(Store.ok(st.signInValue(s)));
            }
        }
        return Reply.json(Store.fail(40000, "No " + cd + " link on this account"));
    }

    /** The older link call: links account_type/member_id to the signed-in member. */
    private static Reply linkAccount(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        Map<String, Object> body = c.json();
        int type = (int) Double.parseDouble(Json.str(body, "account_type").isEmpty() ? "-1" : Json.str(body, "account_type"));
        String userId = Json.str(body, "member_id").isEmpty() ? Json.str(body, "access_token") : Json.str(body, "member_id");
        String cd = codeOf(type);
        if (cd == null || userId.isEmpty()) return Reply.json(Store.fail(40000, "account_type and member_id are required"));
        Account other = st.find(cd, userId);
        Session joined = st.byAccess.get(Json.str(body, "access_token"));
        if (other != null && other != s.account && joined != null && joined.account == other) {
            // The member joined for this link (its token shows it): its provider moves to the signed-in member.
            st.closeAll(other);
            st.accounts.remove(other.memberNo);
            other = null;
        }
        if (other != null && other != s.account) return Reply.json(Store.fail(45000, "Already linked to another account"));
        Link link = s.account.link(cd);
        if (link == null) {
            link = new Link(cd, type, userId, false);
            s.account.links.add(link);
        }
        return Reply.json(st.accountInfoReply(s, link));
    }

    static String codeOf(int type) {
        for (String cd : new String[] {"SG", "SM", "FB", "TW", "NAVER", "GP", "APPLE", "LINE", "STEAM", "VTCO", "SA", "GPG"}) {
            if (Store.typeOf(cd) == type) return cd;
        }
        return null;
    }

    // ---- withdrawal

    private static Reply withdraw(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        long now = System.currentTimeMillis();
        s.account.withdrawRequestAt = now;
        s.account.withdrawAt = now + 7 * Store.DAY_MS;
        return Reply.json(Store.ok(Json.obj("withdraw_dt", s.account.withdrawAt)));
    }

    private static Reply cancelWithdraw(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        if (s.account.withdrawRequestAt == 0) return Reply.json(Store.fail(40000, "No withdrawal to cancel"));
        s.account.withdrawRequestAt = 0;
        s.account.withdrawAt = 0;
        return Reply.json(Store.ok(null));
    }

    private static Reply cancelGameWithdraw(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        if (s.account.gameWithdrawAt == 0) return Reply.json(Store.fail(40000, "No game withdrawal to cancel"));
        s.account.gameWithdrawAt = 0;
        return Reply.json(Store.ok(null));
    }

    /** A withdrawal from this game (an operator's) is answered 406710 with its date; the member's own sign-in answers its withdrawal. */
    private static Reply checkGameWithdraw(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        if (s.account.gameWithdrawAt == 0) return Reply.json(Store.ok(null));
        Map<String, Object> m = Store.fail(406710, "Game withdrawal requested");
        m.put("value", Json.obj("withdraw_dt", s.account.gameWithdrawAt));
        return Reply.json(m);
    }

    // ---- terms

    /**
     * The terms of a service, numbered once across services (see Store.termsNo): the first two
     * required, then PUSH and NIGHTPUSH optional.
     */
    static List<Object> termsOf(Store st, String serviceId, String baseUrl, String lang) {
        String[][] rows = {{"TERMS", "Y", "Terms of Service"}, {"PRIVACY", "Y", "Privacy Policy"},
                {"PUSH", "N", "Push notifications"}, {"NIGHTPUSH", "N", "Night push notifications"}};
        List<Object> list = new ArrayList<>();
        for (String[] r : rows) {
            int no = st.termsNo(serviceId, r[0]);
            list.add(Json.obj("terms_no", no, "select_type", r[0], "required_yn", r[1],
                    "title", r[2] + " (" + serviceId + ")",
                    "contents_url", baseUrl + "/pages/terms/contents?service_id=" + serviceId + "&terms_no=" + no + "&lang=" + lang));
        }
        return list;
    }

    private static Reply termsContents(StandInServer s, Call c) {
        List<Object> infos = new ArrayList<>();
        for (String sid : c.q("service_id").split(",")) {
            if (!sid.isEmpty()) infos.add(Json.obj("service_id", sid, "contents_list", termsOf(s.store, sid, s.url(), c.q("lang"))));
        }
        return Reply.json(Store.ok(Json.obj("service_infos", infos)));
    }

    private static Reply disagreedTerms(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        List<Object> list = new ArrayList<>();
        for (String sid : c.q("service_id").split(",")) {
            if (sid.isEmpty()) continue;
            List<Object> missing = new ArrayList<>();
            for (Object t : termsOf(st, sid, "", "")) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) t;
                String no = Json.str(m, "terms_no");
                if ("Y".equals(m.get("required_yn")) && !s.account.agreedTerms.contains(sid + ":" + no)) missing.add(Integer.parseInt(no));
            }
            list.add(Json.obj("service_id", sid, "disagree_terms_nos", missing));
        }
        return Reply.json(Store.ok(Json.obj("list", list)));
    }

    /** Saving terms: every required term of each listed service counts as agreed; optional ones follow select_list. */
    private static Reply agreeTerms(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        for (Object o : Json.array(c.json(), "service_infos")) {
            if (!(o instanceof Map)) continue;
            @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) o;
            String sid = Json.str(info, "service_id");
            s.account.agreedTerms.add(sid + ":" + st.termsNo(sid, "TERMS"));
            s.account.agreedTerms.add(sid + ":" + st.termsNo(sid, "PRIVACY"));
            for (Object sel : Json.array(info, "select_list")) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) sel;
                st.select(s.account, sid, Json.str(m, "select_type"), Json.str(m, "agree_yn"));
            }
        }
        return Reply.json(Store.ok(null));
    }

    // ---- Google Play Games links

    private static Reply gpgLink(Store st, Call c) {
        Session s = st.session(c);
        if (s == null) return Store.invalidToken();
        String sessionId = Json.str(c.json(), "recall_session_id");
        if (sessionId.isEmpty()) return Reply.json(Store.fail(40000, "recall_session_id is required"));
        String recall = st.recallTokenOf(s.account);
        if (recall == null) {
            recall = Store.newToken("recall");
            st.recallTokens.put(recall, s.account.memberNo);
        }
        List<String> tokens = st.gpgSessions.computeIfAbsent(sessionId, k -> new ArrayList<>());
        if (!tokens.contains(recall)) tokens.add(recall);
        return Reply.json(Store.ok(Json.obj("recall_token", recall, "member_no", String.valueOf(s.account.memberNo))));
    }

    private static Reply gpgList(Store st, Call c) {
        List<Object> accounts = new ArrayList<>();
        for (String recall : st.gpgSessions.getOrDefault(c.part(2), List.of())) {
            Account a = st.accounts.get(st.recallTokens.get(recall));
            if (a == null) continue;
            Link main = mainLink(a);
            accounts.add(Json.obj("recall_token", recall, "member_no", String.valueOf(a.memberNo),
                    "provider_cd", main.cd, "nickname", a.email.isEmpty() ? main.cd + " " + a.memberNo : a.email));
        }
        return Reply.json(Store.ok(accounts));
    }

    static byte[] png(String text) throws java.io.IOException {
        BufferedImage img = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 50);
        g.setColor(Color.BLACK);
        g.drawString(text, 50, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
