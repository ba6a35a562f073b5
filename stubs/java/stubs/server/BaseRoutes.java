// Stand-in of the platform's servers for local runs and tests: the base and log endpoints
// (constants with the captcha site keys, crash-log policy and send, platform log, game log, play time, resources, latency).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

final class BaseRoutes {
    private BaseRoutes() {}

    /** The language folders the SDK may ask for (its Language codes). */
    static final String[] LANGUAGES = {"ko", "en", "ja", "zh-cn", "zh-tw", "th", "vi", "id", "es", "pt", "de", "fr", "ru", "tr"};

    static void register(StandInServer s) {
        s.route("GET", "/ssg/access/clients/sdk/([^/]+)/([^/]+)", c -> constants(s, c));
        s.route("POST", "/crash-log/v2\\.0/log/target", c -> {
            Map<String, Object> conditions = Json.map(c.json(), "conditions");
            return Reply.json(Store.ok(Json.obj("target", !Json.str(conditions, "game_id").isEmpty())));
        });
        s.route("POST", "/crash-log/v2\\.0/log", c -> {
            int lines = 0;
            for (String line : c.body.split("\n")) {
                if (line.isBlank()) continue;
                if (Json.parseObject(line).isEmpty()) return Reply.json(400, Store.fail(40000, "Invalid log line"));
                lines++;
            }
            return Reply.json(Store.ok(Json.obj("count", lines)));
        });
        s.route("POST", "/platform-log/multiline/std_stove", c -> {
            List<?> logs = array(c.body);
            return logs == null
                    ? Reply.json(400, Json.obj("result", 400, "message", "body is not a JSON array"))
                    : Reply.json(Json.obj("result", 200, "count", logs.size()));
        });
        s.route("POST", "/game-log/([^/]+)", c -> {
            List<?> logs = array(c.body);
            return logs == null
                    ? Reply.json(Json.obj("code", 40000, "message", "body is not a JSON array"))
                    : Reply.json(Json.obj("code", 0, "message", "OK", "count", logs.size()));
        });
        s.route("POST", "/gamelog/v2\\.0/setgamelog", c -> {
            if (s.store.session(c) == null) return Store.invalidToken();
            Map<String, String> form = c.form();
            if (form.get("play_time") == null || form.get("game_id") == null) return Reply.json(Store.fail(40000, "play_time and game_id are required"));
            return Reply.json(Store.ok(Json.obj("play_time", form.get("play_time"))));
        });
        s.route("GET", "/resources/([^/]+)/application_no/resource/([^/]+)/([^/]+)-build_info\\.json", c -> {
            String id = c.part(2);
            String module = c.part(3);
            String version = id.substring(id.lastIndexOf('-') + 1);
            return Reply.json(Json.obj("module", module, "version", version,
                    "link_cdn", s.url() + "/resources/" + c.part(1) + "/application_no/resource/" + id + "/" + module + "-" + version + ".zip"));
        });
        s.route("GET", "/resources/([^/]+)/application_no/resource/([^/]+)/([^/]+)-([^/-]+)\\.zip", c -> Reply.bytes("application/zip", zip(c.part(3), c.part(4))));
        s.route("GET", "/latency-map", c -> Reply.json(Json.obj("platform", "stand-in", "region", "local")));
        s.route("GET", "/ngds/probe", c -> Reply.json(Store.ok(null)));
        s.route("GET", "/ngds/v1\\.1/geolocation", c -> Reply.json(Store.ok(null)));
    }

    /** Service id for a game package: its third name part upper-cased (com.vendor.GAME...), else the whole name. */
    static String serviceIdFor(String packageName) {
        String[] parts = packageName.split("\\.");
        String base = parts.length >= 3 ? parts[2] : packageName;
        return base.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
    }

    private static Reply constants(StandInServer s, Call c) {
        String version = c.part(1);
        String packageName = c.part(2);
        String url = s.url();
        String serviceId = serviceIdFor(packageName);
        String nation = c.q("device_nation").isEmpty() ? "KR" : c.q("device_nation");
        String lang = c.q("client_lang").isEmpty() ? "en" : c.q("client_lang");
        TimeZone tz = TimeZone.getDefault();
        int offsetMin = tz.getRawOffset() / 60000;
        String utcOffset = String.format("%s%02d:%02d", offsetMin < 0 ? "-" : "+", Math.abs(offsetMin) / 60, Math.abs(offsetMin) % 60);

        Map<String, Object> game = Json.obj(
                "service_id", serviceId,
                "market_game_id", packageName,
                // Which SDK versions the app reports: read by reflection from the named class's field.
                "version_android", Json.write(List.of(Json.obj("name", "Game", "className", packageName + ".BuildConfig", "propertyName", "VERSION_NAME"))),
                "timeout_sec", 10,
                "initialize_timeout_sec", 10,
                "play_time_sec", 1800,
                "heartbeat_sec", 300,
                "enable_loading_resources", true,
                "device_setup_exemption", false,
                "email_verification_policy", true,
                "manage_account_config", Json.write(Json.obj("enable_link_account", true)),
                "game_config", Json.write(Json.obj()),
                "iap_ooap_mode", "N",
                // Off unless the start is given -Dstart.custom_billing_guid=true.
                "use_custom_billing_guid", Boolean.getBoolean("start.custom_billing_guid"),
                "captcha_signin_site_key", "signin-" + serviceId,
                "captcha_register_site_key", "register-" + serviceId);
        Map<String, Object> urls = Json.obj(
                "gateway_url", url,
                "mega_gateway_url", url,
                "auth_sign_url", url,
                "ngds_gateway_url", url,
                "log_url", url + "/platform-log",
                "game_log_url", url + "/game-log",
                "resources_url", url + "/resources",
                "latency_map_url", url + "/latency-map",
                "platform_ngds_map_url", Json.write(Json.list(url + "/ngds/probe")),
                "latency_map_acceleration_header_key", "[]",
                "terms_url", url + "/pages/terms",
                "stove_login_web_url", url + "/pages/login-web",
                "accounts_gateway_url", url + "/accounts",
                "accounts_gateway_vn_url", url + "/accounts/login",
                "find_password_url", url + "/pages/find-password",
                "stove_inquiry_url", url + "/pages/customer-support",
                "inquiry_url", url + "/pages/customer-support",
                "community_url", url + "/pages/community",
                "community_id", serviceId,
                "coupon_url", url + "/pages/coupon",
                "eshop_url", url + "/pages/repayment");
        Map<String, Object> log = Json.obj(
                "game_log_batch_size", 10,
                "minimum_log_fire_count", 50,
                "sdk_log_flush_queue_size", 50,
                "targeting_interval_sec", 1800,
                "debug", false);
        Map<String, Object> gds = Json.obj(
                "nation", nation,
                "lang", lang,
                "timezone", tz.getID(),
                "utc_offset", utcOffset,
                "is_default", true);
        Map<String, Object> value = Json.obj(
                "categories", Json.obj("game", game, "urls", urls, "log", log),
                "gds", gds,
                "ip", c.remoteIp,
                // The region the platform serves: -Dstart.region (the start's setting), "global" unless set.
                "service_region", System.getProperty("start.region", "global"));
        String notice = s.gameNotice;
        return Reply.json(Json.obj("value", value, "exchanges", notice == null ? Json.obj()
                : Json.obj("game_notice_info", Json.obj("value", Json.parseObject(notice)))));
    }

    private static List<?> array(String body) {
        try {
            Object v = Json.parse(body);
            return v instanceof List ? (List<?>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The resources zip: MODULE/values-LANG/strings.xml for every language, folders listed first. */
    static byte[] zip(String module, String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(module + "/"));
            zip.closeEntry();
            for (String lang : LANGUAGES) {
                zip.putNextEntry(new ZipEntry(module + "/values-" + lang + "/"));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry(module + "/values-" + lang + "/strings.xml"));
                String prefix = module.toLowerCase(Locale.ROOT);
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                        + "    <string name=\"" + prefix + "_resource_version\">" + version + "</string>\n"
                        + "    <string name=\"" + prefix + "_resource_language\">" + lang + "</string>\n"
                        + "</resources>\n";
                zip.write(xml.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
