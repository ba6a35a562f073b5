// Stand-in of the platform's servers (sign-in, billing, game service) for local runs and tests.
// Plain JDK HTTP server on 127.0.0.1; it keeps accounts, tokens and purchases in memory and records
// every request it receives so that runs and tests can show what reached it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** One request as it reached the server. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;
        public final int status;

        Received(String method, String path, String query, Map<String, List<String>> headers, String body, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null || query.isEmpty() ? "" : "?" + query) + " -> " + status
                    + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** The request a handler answers. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;
        final Matcher match;
        final String remoteIp;

        Call(String method, String path, String query, Map<String, List<String>> headers, String body, Matcher match, String remoteIp) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.match = match;
            this.remoteIp = remoteIp;
        }

        /** Group n of the route's path pattern. */
        public String part(int n) { return match.group(n); }

        /** A query parameter, "" when absent. */
        public String q(String name) { return decodeForm(query).getOrDefault(name, ""); }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return "";
        }

        /** The token after "bearer " in the Authorization header, "" when there is none. */
        public String bearer() {
            String a = header("Authorization").trim();
            return a.regionMatches(true, 0, "bearer ", 0, 7) ? a.substring(7).trim() : "";
        }

        public Map<String, Object> json() { return Json.parseObject(body); }

        public Map<String, String> form() { return decodeForm(body); }
    }

    /** What a handler answers. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) { return json(200, value); }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String contentType, byte[] body) { return new Reply(200, contentType, body); }
    }

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final List<Received> received = new ArrayList<>();
    final Store store;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        store = new Store(this);
        BaseRoutes.register(this);
        AuthRoutes.register(this);
        PushRoutes.register(this);
        ViewRoutes.register(this);
        IapRoutes.register(this);
        AccountRoutes.register(this);
        Pages.register(this);
    }

    /** Starts the server on the port given (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Everything received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The received requests whose path contains the given text. */
    public List<Received> received(String pathPart) {
        List<Received> found = new ArrayList<>();
        for (Received r : received()) {
            if (r.path.contains(pathPart)) found.add(r);
        }
        return found;
    }

    /** The game notice the constants carry, for tests of maintenance and updates; null for none. */
    volatile String gameNotice;

    /**
     * Sets what the constants answer under exchanges.game_notice_info.value: a JSON object with
     * game_notice (maintenance) and/or game_update (update_type ...), or null for no notice.
     */
    public void gameNotice(String json) {
        gameNotice = json;
    }

    /**
     * Restricts the account linked to this provider user with a ban code (null lifts it) for a
     * number of days from now, as an operator's sanction would: its sign-ins and refreshes then
     * answer 43104. False when unknown.
     */
    public boolean restrict(String providerCd, String providerUserId, String banCd, int days) {
        synchronized (store) {
            Store.Account a = store.find(providerCd, providerUserId);
            if (a == null) return false;
            a.banCd = banCd;
            a.banStartDt = System.currentTimeMillis();
            a.banEndDt = a.banStartDt + days * Store.DAY_MS;
            return true;
        }
    }

    /** While on, email sign-ins and member joins without a captcha token answer 49700, as under a bot alert. */
    volatile boolean captchaAlert;

    /** Turns the bot alert on or off (for tests of the captcha). */
    public void captchaAlert(boolean on) {
        captchaAlert = on;
    }

    /** Marks a purchase voided, as the store would after a refund (for tests of the repayment flow). */
    public boolean voidPurchase(String tid) {
        synchronized (store) {
            return store.voidPurchase(tid);
        }
    }

    /** The link of the last mail sent to this address (to any address when null), as the player's mailbox shows it; null for none. */
    public String lastMail(String address) {
        synchronized (store) {
            if (address != null) return store.mails.get(address);
            String last = null;
            for (String link : store.mails.values()) last = link;
            return last;
        }
    }

    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, new ArrayList<>(v)));

        Reply reply = null;
        boolean pathKnown = false;
        try {
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals("*") && !r.method.equals(method)) continue;
                Call call = new Call(method, path, query, headers, body, m, ex.getRemoteAddress().getAddress().getHostAddress());
                synchronized (store) {
                    reply = r.handler.handle(call);
                }
                break;
            }
            if (reply == null) {
                reply = pathKnown ? Reply.text(405, "method not allowed") : Reply.text(404, "no such endpoint: " + path);
            }
        } catch (Exception e) {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            reply = Reply.text(500, w.toString());
        }

        synchronized (received) {
            received.add(new Received(method, path, query, headers, body, reply.status));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> decodeForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** Starts the server on the port given as the first argument (or 18080) and prints its url. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StandInServer server = start(port);
        System.out.println(server.url());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
