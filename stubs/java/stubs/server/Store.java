// Stand-in of the platform's servers for local runs and tests: what the server keeps in memory
// (accounts, their provider links, tokens, terms agreements, push registrations, purchases) and
// the reply envelopes the SDK parses. Handlers run one at a time under this object's lock.
package stubs.server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** A login provider linked to an account. */
    static final class Link {
        final String cd;
        final int type;
        /** The provider's user id; an e-mail sign-in's is the member's address, which a verified other address replaces. */
        String userId;
        boolean main;

        Link(String cd, int type, String userId, boolean main) {
            this.cd = cd;
            this.type = type;
            this.userId = userId;
            this.main = main;
        }
    }

    static final class Account {
        final long memberNo;
        final List<Link> links = new ArrayList<>();
        boolean gameRegistered;
        String email = "";
        String password = "";
        boolean emailVerified;
        String nation = "KR";
        long withdrawRequestAt;
        long withdrawAt;
        /** When the member's withdrawal from this game completes (an operator's, milliseconds); 0 while there is none. */
        long gameWithdrawAt;
        /** The date of birth given at the join (YYYYMMDD); "" when none was given. */
        String birth = "";
        /** The ban code of a sanction on the account; null while it is not restricted. */
        String banCd;
        /** When the sanction started and ends (milliseconds). */
        long banStartDt;
        long banEndDt;
        /** The person verified on the identity page ("name/birth"); null until verified. */
        String identity;
        final Set<String> agreedTerms = new LinkedHashSet<>();
        Map<String, Object> pushRecipient;

        Account(long memberNo) { this.memberNo = memberNo; }

        Link link(String cd) {
            for (Link l : links) if (l.cd.equals(cd) || (l.type == typeOf(cd) && l.type != -1)) return l;
            return null;
        }
    }

    static final class Session {
        /** The number the devices page shows the session under. */
        final int no;
        final Account account;
        final Link link;
        final String accessToken;
        final String refreshToken;

        Session(int no, Account account, Link link, String accessToken, String refreshToken) {
            this.no = no;
            this.account = account;
            this.link = link;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    static final class Purchase {
        final String tid;
        final long memberNo;
        final Map<String, Object> init;
        String serviceOrderId = "";
        boolean verified;
        boolean voided;

        Purchase(String tid, long memberNo, Map<String, Object> init) {
            this.tid = tid;
            this.memberNo = memberNo;
            this.init = init;
        }
    }

    static final long DAY_MS = 24L * 60 * 60 * 1000;
    static final int TOKEN_LIFETIME_SEC = 86400;

    final StandInServer server;
    private long nextMemberNo = 100000001L;
    private int nextSessionNo = 1;
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, Long> recallTokens = new HashMap<>();
    final Map<String, List<String>> gpgSessions = new HashMap<>();
    final Map<String, String> emailSessions = new HashMap<>();
    final Map<String, String> emailAddresses = new HashMap<>();
    /** The link of the last mail sent to each address, the latest sent last. */
    final Map<String, String> mails = new LinkedHashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** Captcha tokens the captcha page issued, each with its site key; a sign-in or join uses one up. */
    final Map<String, String> captchaTokens = new HashMap<>();
    /** The signed-in member that asked for each e-mail verification session; its link verifies that member. */
    final Map<String, Account> emailRequesters = new HashMap<>();
    final Map<String, Purchase> purchases = new LinkedHashMap<>();

    Store(StandInServer server) { this.server = server; }

    /** The terms types of every service, in their order; a service's terms take the next free numbers. */
    static final List<String> TERMS_TYPES = List.of("TERMS", "PRIVACY", "PUSH", "NIGHTPUSH");
    private final Map<String, Integer> firstTermsNo = new HashMap<>(Map.of("10", 1));

    /**
     * The number of a service's term of this type, unique across services: the platform service
     * "10" first, then each service as it is first named.
     */
    synchronized int termsNo(String serviceId, String type) {
        int first = firstTermsNo.computeIfAbsent(serviceId, k -> 1 + TERMS_TYPES.size() * firstTermsNo.size());
        return first + TERMS_TYPES.indexOf(type);
    }

    /** An optional choice (PUSH, NIGHTPUSH) is the agreement to the service's term of that type. */
    void select(Account a, String serviceId, String type, String agreeYn) {
        if (!TERMS_TYPES.contains(type)) return;
        String term = serviceId + ":" + termsNo(serviceId, type);
        if ("Y".equals(agreeYn)) a.agreedTerms.add(term); else a.agreedTerms.remove(term);
    }

    /** Sends the player a mail with this link: the address's mailbox keeps the last one. */
    void mail(String address, String link) {
        mails.remove(address);
        mails.put(address, link);
    }

    static String newToken(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The account type the SDK gives each provider code. */
    static int typeOf(String cd) {
        switch (cd) {
            case "SG": case "GUEST": return 0;
            case "SM": return 1;
            case "FB": return 2;
            case "TW": return 3;
            case "NAVER": return 6;
            case "GP": return 9;
            case "APPLE": return 12;
            case "LINE": return 13;
            case "STEAM": return 15;
            case "VTCO": return 16;
            case "SA": return 100;
            case "GPG": return 101;
            default: return -1;
        }
    }

    /** The provider's own user id taken from what the provider handed the SDK. */
    static String providerUserId(Map<String, Object> providerData) {
        for (String k : new String[] {"user_id", "provider_user_id", "id", "token", "access_token", "id_token", "auth_code", "authorization_code", "code", "oauth_token"}) {
            String v = Json.str(providerData, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    Account find(String cd, String userId) {
        if (userId.isEmpty()) return null;
        int type = typeOf(cd);
        for (Account a : accounts.values()) {
            for (Link l : a.links) {
                if (l.userId.equals(userId) && (l.cd.equals(cd) || (type != -1 && l.type == type))) return a;
            }
        }
        return null;
    }

    Account findEmail(String email) {
        for (Account a : accounts.values()) if (!email.isEmpty() && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    Account create(String cd, String userId) {
        Account a = new Account(nextMemberNo++);
        a.links.add(new Link(cd, typeOf(cd), userId, true));
        accounts.put(a.memberNo, a);
        return a;
    }

    Session open(Account a, Link link) {
        Session s = new Session(nextSessionNo++, a, link, newToken("at"), newToken("rt"));
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    void close(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
    }

    void closeAll(Account a) {
        byAccess.values().removeIf(s -> s.account == a);
        byRefresh.values().removeIf(s -> s.account == a);
    }

    /** The session of the call's bearer token, or null when the token is missing or unknown. */
    Session session(StandInServer.Call call) {
        return byAccess.get(call.bearer());
    }

    /** The account's sessions, oldest first (the devices signed in to it). */
    List<Session> sessionsOf(Account a) {
        List<Session> list = new ArrayList<>();
        for (Session s : byAccess.values()) if (s.account == a) list.add(s);
        list.sort((x, y) -> Integer.compare(x.no, y.no));
        return list;
    }

    boolean voidPurchase(String tid) {
        Purchase p = purchases.get(tid);
        if (p == null) return false;
        p.voided = true;
        return true;
    }

    // ---- reply envelopes: the SDK reads code/message in newer calls and return_code/return_message
    // ---- in older ones; both are given so either reader finds its pair.

    static Map<String, Object> ok(Object value) {
        Map<String, Object> m = Json.obj("code", 0, "message", "OK", "return_code", 0, "return_message", "OK");
        if (value != null) m.put("value", value);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        return Json.obj("code", code, "message", message, "return_code", code, "return_message", message);
    }

    static StandInServer.Reply invalidToken() {
        return StandInServer.Reply.json(401, fail(40101, "Invalid access token"));
    }

    /** The answer to a sign-in or refresh of a restricted account: 43104 with the sanction (its message and period) under RESTRICT. */
    static Map<String, Object> restricted(Account a) {
        Map<String, Object> m = fail(43104, "Restricted account");
        m.put("value", Json.obj("RESTRICT", Json.obj("banCd", a.banCd, "member_no", String.valueOf(a.memberNo),
                "message", "This account is restricted (" + a.banCd + ").", "banStartDt", a.banStartDt, "banEndDt", a.banEndDt)));
        return m;
    }

    // ---- the sign-in answer (value of /sign/... replies)

    Map<String, Object> signInValue(Session s) {
        Account a = s.account;
        List<Object> providers = new ArrayList<>();
        for (Link l : a.links) {
            // A guest link is not a provider user: the SDK takes an account without any as a guest.
            if (l.type == 0) continue;
            providers.add(Json.obj("provider_cd", l.cd, "provider_user_id", l.userId, "account_type", l.type,
                    "provider_type", l.main ? "MAIN" : "SUB"));
        }
        Map<String, Object> member = Json.obj(
                "member_no", String.valueOf(a.memberNo),
                "account_type", s.link.type,
                "provider_cd", s.link.cd,
                "provider_user_id", s.link.userId,
                "member_id", a.email.isEmpty() ? s.link.userId : a.email,
                "person_verify_yn", a.identity != null ? "Y" : "N",
                "country_cd", a.nation,
                "login_country_cd", a.nation);
        Integer age = age(a);
        if (age != null) member.put("age", age);
        if (!a.email.isEmpty()) {
            member.put("email", a.email);
            member.put("email_verify_yn", a.emailVerified ? "Y" : "N");
        }
        Map<String, Object> v = Json.obj(
                "access_token", s.accessToken,
                "refresh_token", s.refreshToken,
                "expires_in", String.valueOf(TOKEN_LIFETIME_SEC),
                "user", Json.obj("user_id", String.valueOf(a.memberNo), "providers", providers),
                "member", member);
        String recall = recallTokenOf(a);
        if (recall != null) v.put("recall_token", recall);
        return v;
    }

    /** The older answer shape: tokens at the top, the account under account_info. */
    Map<String, Object> accountInfoReply(Session s, Link linked) {
        Account a = s.account;
        Link l = linked == null ? s.link : linked;
        Map<String, Object> info = Json.obj(
                "member_no", a.memberNo,
                "refresh_token", s.refreshToken,
                "account_type", l.type,
                "member_id", l.type == 1 ? a.email : l.userId,
                "person_verify_yn", a.identity != null ? "Y" : "N",
                "country_cd", a.nation,
                "login_country_cd", a.nation,
                "email_verify_yn", a.emailVerified ? "Y" : "N");
        Integer age = age(a);
        if (age != null) info.put("age", age);
        Map<String, Object> m = ok(null);
        m.put("access_token", s.accessToken);
        m.put("refresh_token", s.refreshToken);
        m.put("expires_in", String.valueOf(TOKEN_LIFETIME_SEC));
        m.put("member_no", a.memberNo);
        m.put("account_info", info);
        return m;
    }

    /** The member's age in years from its date of birth (the join's, else the identity page's); null without a YYYYMMDD date. */
    static Integer age(Account a) {
        String birth = !a.birth.isEmpty() ? a.birth : a.identity == null ? "" : a.identity.substring(a.identity.lastIndexOf('/') + 1);
        try {
            return Period.between(LocalDate.parse(birth.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    String recallTokenOf(Account a) {
        for (Map.Entry<String, Long> e : recallTokens.entrySet()) if (e.getValue() == a.memberNo) return e.getKey();
        return null;
    }
}
