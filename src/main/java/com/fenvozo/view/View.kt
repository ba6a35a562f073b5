/*
 * Builds the web addresses and request headers for the SDK's in-game views, and starts popup, news
 * and coupon work. Each public entry point traces the call through Logger.trace, then hands a task
 * to ThreadHelper.runOnDefaultThread, with a handler or callback object wrapped around the
 * caller's listener. The internal doFetch methods read the access token and game profile from Auth
 * at call time, turn them into gateway headers, and pass them to Gateway with a wrapped listener.
 * Base addresses come from Constants, with a fallback host chosen by the service_region setting.
 */
package com.fenvozo.view

import android.content.Context

import com.fenvozo.auth.Auth
import com.fenvozo.auth.GameProfile
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONObject

object View {
    /**
     * ViewActivity passes this name to Resources.update when it reloads the UI resources after a
     * language change.
     */
    const val ModuleName = "View"
    const val Domain = "com.fenvozo.view"

    @JvmStatic
    fun getCommunityUrl(): String {
        // The fallback host depends only on service_region: "vn" picks the VN domain, and any
        // other value or a missing key picks the global one. A configured community_url replaces
        // both.
        val u = "https://sdk-page." + (if (Constants.get("service_region", "global") == "vn") "gameplatform-vn.example" else "gameplatform.example")
        val communityId = Constants.get("community_id", "")
        val communityUrl = Constants.get("community_url", u)
        // If community_id is unset, the result is the base followed by a bare trailing slash.
        return "$communityUrl/$communityId"
    }

    @JvmStatic
    fun getCouponUrl(): String {
        val u = "https://bill." + (if (Constants.get("service_region", "global") == "vn") "gameplatform-vn.example" else "gameplatform.example")
        // The page path is appended as-is to whichever base is used, so a configured coupon_url is
        // expected to have no trailing slash.
        return Constants.get("coupon_url", u) + "/G-Coupon/RegCouponInGame.aspx"
    }

    @JvmStatic
    fun getCustomerSupportUrl(context: Context): String {
        val u = "https://cs." + (if (Constants.get("service_region", "global") == "vn") "gameplatform-vn.example" else "gameplatform.example")
        val inquiryUrl = Constants.get("inquiry_url", u)
        val serviceId = Constants.get("service_id", "")
        val languageString = Localization.getLanguageString(context)
        // The path runs base, language, then service. With service_id unset, it ends in
        // "service/".
        return "$inquiryUrl/$languageString/service/$serviceId"
    }

    @JvmStatic
    @JvmOverloads
    fun fetchPopup(
        context: Context,
        location: Int? = null,
        listener: (Result, List<ViewRequest>) -> Unit,
    ) {
        // location stays null when the shorter overload is used. It is recorded in the trace and
        // carried to both the task and its handler.
        Logger.trace(
            LogLevel.INFO,
            "View.fetchPopup",
            logTags = logTagList(LogTag.CALL),
            info = mapOf("context" to context, "location" to location),
        )
        // The fetch runs on the default thread; FetchPopupHandler traces and logs the result with
        // the location and moves the listener call onto the UI thread.
        ThreadHelper.runOnDefaultThread(PopupFetchTask(location, context, FetchPopupHandler(context, location, listener)))
    }

    @JvmStatic
    fun fetchNews(
        context: Context,
        listener: (Result, List<ViewRequest>) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "View.fetchNews",
            logTags = logTagList(LogTag.CALL),
            info = mapOf("context" to context),
        )
        // Same threading pattern as fetchPopup, but no location takes part.
        ThreadHelper.runOnDefaultThread(FetchEventNewsRunnable(context, FetchNewsHandler(context, listener)))
    }

    @JvmStatic
    fun useCoupon(
        context: Context,
        code: String,
        listener: (Result) -> Unit,
    ) {
        // The coupon code is written into the trace info exactly as given.
        Logger.trace(
            LogLevel.INFO,
            "View.useCoupon",
            logTags = logTagList(LogTag.CALL),
            info = mapOf("context" to context, "code" to code),
        )
        // Whatever thread calls cb, it traces and logs the result, and the listener runs on the UI
        // thread.
        val cb: ((Result) -> Unit) = CouponUseCallback(context, listener)
        ThreadHelper.runOnDefaultThread(CouponBoxRequestTask(context, code, cb))
    }

    /**
     * Packs the result's JSON form and the location into one payload and queues it with Log.add
     * under the given event name.
     */
    internal fun addLogEvent(context: Context, eventName: String, location: Int?, result: Result) {
        val payload = JSONObject().apply {
            putIgnoreException("result", result.toJSONObject())
            putIgnoreException("location", location)
        }
        val logEvent = LogEvent(eventName, payload = payload)
        Log.add(context, logEvent)
    }

    /**
     * Header rules shared by all three doFetch methods. Authorization is always "bearer " plus the
     * token, and it is just "bearer " when there is no access token. World-Id, Character-No and
     * Level are added only when present. Example: world "w1", character 12 and no level give five
     * headers: Authorization, Accept-Language, OS-Type, World-Id and Character-No.
     */
    internal fun doFetchOpeningPopup(context: Context, listener: (Result, List<ViewRequest>) -> Unit) {
        val gatewayUrl = Constants.get("mega_gateway_url", "https://api.gameplatform.example")
        val accessToken = Auth.getAccessToken()
        val token = accessToken?.token ?: ""
        val gameProfile = accessToken?.user?.gameProfile
        val world = gameProfile?.world
        val characterNumber = gameProfile?.characterNumber?.toString()
        // Because of the empty default, a missing level comes back as "", which the isNotEmpty
        // check drops. level is null only when there is no profile or no properties.
        val level = gameProfile?.properties?.optString("level", "")

        val headers = HashMap<String, String>()
        headers["Authorization"] = "bearer $token"
        headers["Accept-Language"] = Localization.getLanguageString(context)
        headers["OS-Type"] = "A"
        world?.let {
            headers["World-Id"] = it
        }
        characterNumber?.let {
            headers["Character-No"] = it
        }
        level?.let {
            if (it.isNotEmpty()) {
                headers["Level"] = it
            }
        }
        Gateway.fetchOpeningPopup(context, gatewayUrl, headers, ResultListAdapter(listener))
    }

    /**
     * Builds the same headers as doFetchOpeningPopup. The location goes to Gateway as its own
     * argument, not as a header.
     */
    internal fun doFetchManualPopup(context: Context, location: Int, listener: (Result, List<ViewRequest>) -> Unit) {
        val gatewayUrl = Constants.get("mega_gateway_url", "https://api.gameplatform.example")
        val accessToken = Auth.getAccessToken()
        val token = accessToken?.token ?: ""
        val gameProfile = accessToken?.user?.gameProfile
        val world = gameProfile?.world
        val characterNumber = gameProfile?.characterNumber?.toString()
        val level = gameProfile?.properties?.optString("level", "")

        val headers = HashMap<String, String>()
        headers["Authorization"] = "bearer $token"
        headers["Accept-Language"] = Localization.getLanguageString(context)
        headers["OS-Type"] = "A"
        world?.let {
            headers["World-Id"] = it
        }
        characterNumber?.let {
            headers["Character-No"] = it
        }
        level?.let {
            if (it.isNotEmpty()) {
                headers["Level"] = it
            }
        }
        Gateway.fetchManualPopup(context, gatewayUrl, headers, location, ResultListRelay(listener))
    }

    /**
     * Same header rules again; only the Gateway call and the listener wrapper differ.
     */
    internal fun doFetchEventNewsPopup(context: Context, listener: (Result, List<ViewRequest>) -> Unit) {
        val gatewayUrl = Constants.get("mega_gateway_url", "https://api.gameplatform.example")
        val accessToken = Auth.getAccessToken()
        val token = accessToken?.token ?: ""
        val gameProfile = accessToken?.user?.gameProfile
        val world = gameProfile?.world
        val characterNumber = gameProfile?.characterNumber?.toString()
        val level = gameProfile?.properties?.optString("level", "")

        val headers = HashMap<String, String>()
        headers["Authorization"] = "bearer $token"
        headers["Accept-Language"] = Localization.getLanguageString(context)
        headers["OS-Type"] = "A"
        world?.let {
            headers["World-Id"] = it
        }
        characterNumber?.let {
            headers["Character-No"] = it
        }
        level?.let {
            if (it.isNotEmpty()) {
                headers["Level"] = it
            }
        }
        Gateway.fetchEventNewsPopup(context, gatewayUrl, headers, ResultListForwarder(listener))
    }

    /**
     * Unlike the gateway headers, the keys here are lowercase authorization and characterno, and
     * ServerID carries the world. The token is sent bare unless forRestAPI is true, which adds the
     * "bearer " prefix. LinkedHashMap keeps insertion order, so authorization comes first and
     * Accept-Language last.
     */
    internal fun makeHeaders(
        context: Context,
        forRestAPI: Boolean = false
    ): Map<String, String> {
        val accessToken = Auth.getAccessToken()
        val gameProfile: GameProfile? = accessToken?.user?.gameProfile
        val characterNo: Long? = gameProfile?.characterNumber
        val server: String? = gameProfile?.world

        val result = LinkedHashMap<String, String>()
        val token : String = accessToken?.token ?: ""
        val bearString = if (forRestAPI) "bearer $token" else token
        result["authorization"] = bearString
        characterNo?.let {
            result["characterno"] = it.toString()
        }
        server?.let {
            result["ServerID"] = it
        }
        result["SDK-Version"] = "2.9.0"
        result["Accept-Language"] = Localization.getLanguageString(context)
        return result
    }

    /**
     * The listener is passed to SsoKeyFetchTask unwrapped, unlike the public entry points, which
     * wrap theirs in handler objects.
     */
    internal fun fetchSsoKey(listener: (Result, String?) -> Unit) {
        val runnable = SsoKeyFetchTask(listener)
        ThreadHelper.runOnDefaultThread(runnable)
    }

    /**
     * Coupon headers send the token with no bearer prefix and set GameID from service_id, which is
     * empty when unset. CharacterNo and ServerID are added only when the profile has them.
     */
    internal fun makeCouponHeaders(context: Context): Map<String, String> {
        val accessToken = Auth.getAccessToken()
        val gameProfile: GameProfile? = accessToken?.user?.gameProfile

        val result = LinkedHashMap<String, String>()
        val token : String = accessToken?.token ?: ""
        result["Authorization"] = token
        result["GameID"] = Constants.get("service_id", "")

        gameProfile?.characterNumber?.let {
            result["CharacterNo"] = it.toString()
        }
        gameProfile?.world?.let {
            result["ServerID"] = it
        }
        result["Accept-Language"] = Localization.getLanguageString(context)
        return result
    }
}
