/*
 * Holds a member's auth token set (token, refresh and recall tokens, expiry) plus its User, parsed
 * from a server JSON reply, persisted through AuthHelper storage and refreshed against the auth
 * server. Parsing splits the user object out of the token JSON and wires listener objects from the
 * User and its game profile back to this instance. Loading from storage rebuilds the token from
 * the saved JSON and a separately saved User, then re-attaches those listeners via
 * addUserListener. Refresh picks a request path from the user's member number and guest flag and
 * routes the server reply through handler objects that wrap the caller's listener. The companion
 * also keeps a short login history and the last login type in the same storage.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AccessToken {
    internal val tag = "MemberAccessToken"
    /**
     * Raw JSON last parsed, kept without its user object for saveAtStorage; it stays uninitialized
     * on the no-arg constructor until parseFromJSONObject runs, so saving before that throws.
     */
    private lateinit var _jsonObject: JSONObject
    var token: String = ""
        private set
    var user: User = User()
        private set
    internal var recallToken = ""
    internal var refreshToken = ""
    internal var expiresIn: Long = 0
    internal var accessTokenChangedListener: (() -> Unit)? = null

    internal constructor()
    internal constructor(jsonObject: JSONObject) {
        parseFromJSONObject(jsonObject)
    }

    internal fun parseFromJSONObject(jsonObject: JSONObject) {
        this._jsonObject = jsonObject
        // token, refresh_token and expires_in are required and throw JSONException when absent;
        // recall_token falls back to an empty string, which makes isGooglePlayGamesLogin false.
        token = jsonObject.getString("token")
        recallToken = jsonObject.optString("recall_token")
        refreshToken = jsonObject.getString("refresh_token")
        expiresIn = jsonObject.getLong("expires_in")
        if (jsonObject.has("user")) {
            val userObj = jsonObject.getJSONObject("user")
            // Removing user mutates the same object kept in _jsonObject, so the stored token JSON
            // never contains the user, which is saved on its own by user.saveAtStorage.
            jsonObject.remove("user")
            user = User(userObj)
            user.token = token
            user.refreshToken = refreshToken
            user.accessTokenChangedListener = AccessTokenUserListener(this)
            user.gameProfileChangedListener = GameProfileChangedListener(this)
            val gameProfile = user.gameProfile
            if (gameProfile != null) {
                gameProfile.propertiesChangedListener = GameProfilePropertiesListener(gameProfile, this)
            }
        }
    }

    // Re-parses the token while keeping the previously saved game profile
    internal fun parseFromJSONObjectAndSetGameProfile(jsonObject: JSONObject?) {
        // parseFromJSONObject may replace user with a fresh User, so the profile is read first and
        // put back after; a null argument throws at the !!.
        val savedGameProfile = user.savedGameProfile
        parseFromJSONObject(jsonObject!!)
        user.savedGameProfile = savedGameProfile
    }

    /**
     * Same listener wiring as in parseFromJSONObject, for a User assigned directly, as
     * getAccessTokenFromStorage does.
     */
    internal fun addUserListener() {
        user.accessTokenChangedListener = AccessTokenUserListener(this)
        user.gameProfileChangedListener = GameProfileChangedListener(this)
        val gameProfile = user.gameProfile
        if (gameProfile != null) {
            gameProfile.propertiesChangedListener = GameProfilePropertiesListener(gameProfile, this)
        }
    }

    internal fun addLogEvent(context: Context, result: Result) {
        // Records a login event of type refresh with an empty provider, not sent immediately, with
        // LogFlushListener passed to Log.add.
        val json = JSONObject()
        json.putIgnoreException("result", result.toJSONObject())
        json.putIgnoreException("provider", "")
        json.putIgnoreException("login_type", "refresh")
        val additionalParameters = Auth.getAdditionalParameters(result)
        Log.add(
            context,
            LogEvent("login", json = json, additionalParameters = additionalParameters, sendImmediately = false),
            LogFlushListener(context)
        )
    }

    fun getTokenHeader(): Pair<String, String> {
        // With an empty token the header value is only the scheme word followed by a space.
        return "Authorization" to "bearer $token"
    }

    internal val isGooglePlayGamesLogin: Boolean
        get() = recallToken.isNotEmpty()

    internal fun saveAtStorage(context: Context) {
        val json: String = _jsonObject.toString()
        AuthHelper.saveAtStorage(context, "accessToken", json)
        user.saveAtStorage(context)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode use the same five fields; the raw JSON and the listeners are left
        // out, so instances parsed from different JSON with equal values compare equal.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AccessToken
        if (token != other.token) return false
        if (user != other.user) return false
        if (recallToken != other.recallToken) return false
        if (refreshToken != other.refreshToken) return false
        if (expiresIn != other.expiresIn) return false
        return true
    }

    internal fun hasToken(): Boolean {
        return token.isNotEmpty()
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = result * 31 + user.hashCode()
        result = result * 31 + recallToken.hashCode()
        result = result * 31 + refreshToken.hashCode()
        result = result * 31 + expiresIn.hashCode()
        return result
    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("token", token)
        jsonObject.putIgnoreException("recall_token", recallToken)
        jsonObject.putIgnoreException("refresh_token", refreshToken)
        jsonObject.putIgnoreException("expires_in", expiresIn)
        jsonObject.putIgnoreException("user", user.toJSONObject())
        return jsonObject
    }

    override fun toString(): String {
        return "AccessToken(token='$token', refreshToken='$refreshToken', recallToken='$recallToken', expiresIn=$expiresIn, user=$user)"
    }

    companion object {
        fun addLoginHistory(context: Context, loginHistory: LoginHistory) {
            // Writes the new entry first, then older entries not equal to it, stopping once the
            // array holds more than two items: new, h1, h2 gives length 3 and breaks, so at most
            // three are kept.
            val loginHistories = getLoginHistories(context)
            val jsonArray = JSONArray()
            jsonArray.put(loginHistory.toJSONObject())
            for (h in loginHistories) {
                if (loginHistory != h) {
                    jsonArray.put(h.toJSONObject())
                }
                if (jsonArray.length() > 2) {
                    break
                }
            }
            AuthHelper.saveAtStorage(context, "history", jsonArray.toString())
        }

        fun addRecentLogin(context: Context, type: Int) {
            AuthHelper.saveAtStorage(context, "recentLogin", type.toString())
        }

        internal fun deleteFromStorage(context: Context) {
            AuthHelper.deleteFromStorage(context, "accessToken")
            User.deleteFromStorage(context)
            GameProfile.deleteFromStorage(context)
        }

        @JvmStatic
        fun deleteLoginHistories(context: Context, list: List<LoginHistory>) {
            // Rewrites the history in its existing order, leaving out every entry contained in
            // list.
            val loginHistories = getLoginHistories(context)
            val jsonArray = JSONArray()
            for (h in loginHistories) {
                if (!list.contains(h)) {
                    jsonArray.put(h.toJSONObject())
                }
            }
            AuthHelper.saveAtStorage(context, "history", jsonArray.toString())
        }

        internal fun getAccessTokenFromStorage(context: Context): AccessToken? {
            // Returns null when no token JSON or no User is stored, or when the JSON lacks a
            // required field or cannot be parsed.
            val json = AuthHelper.loadFromStorage(context, "accessToken", null) ?: return null
            return try {
                val user = User.getUserFromStorage(context) ?: return null
                val jsonObject = JSONObject(json)
                // The stored token is blanked before parsing, so the loaded instance reports
                // hasToken() false and a later doAuthRefresh sends no regist_flag.
                jsonObject.putIgnoreException("token", "")
                val accessToken = AccessToken(jsonObject)
                // The stored JSON has no user key, since it was removed on first parse, so the
                // User comes from its own storage entry and gets the token values copied in.
                accessToken.user = user
                accessToken.user.token = accessToken.token
                accessToken.user.refreshToken = accessToken.refreshToken
                accessToken.recallToken = accessToken.recallToken
                accessToken.user.savedGameProfile = GameProfile.getGameProfileFromStorage(context)
                accessToken.addUserListener()
                accessToken
            } catch (e: JSONException) {
                null
            }
        }

        @JvmStatic
        fun getLoginHistories(context: Context): List<LoginHistory> {
            val json = AuthHelper.loadFromStorage(context, "history", null) ?: return listOf()
            return try {
                val histories = mutableListOf<LoginHistory>()
                val jsonArray = JSONArray(json)
                // An element that is not a JSON object throws and empties the whole result through
                // the catch, while entries rejected by LoginHistory.from are only skipped.
                for (i in 0 until jsonArray.length()) {
                    val h = LoginHistory.from(jsonArray.getJSONObject(i).toString()) ?: continue
                    histories.add(h)
                }
                histories
            } catch (e: JSONException) {
                listOf()
            }
        }

        fun getRecentLogin(context: Context): Int? {
            // null when nothing is stored or the stored text is not an integer.
            return AuthHelper.loadFromStorage(context, "recentLogin", null)?.toIntOrNull()
        }
    }

    fun refresh(context: Context, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "MemberAccessToken.refresh", logTagList(LogTag.CALL), mapOf("context" to context))

        refreshInternal(
            context,
            TokenRefreshResultHandler(
                this,
                context,
                listener
            )
        )
    }

    private fun refreshInternal(context: Context, listener: TokenRefreshResultHandler) {
        Logger.trace(msg = "MemberAccessToken.refreshInternal", params = mapOf("context" to context))
        // Member number 0 is checked first, so such a user takes the refresh path even when
        // flagged as guest; other guests sign in again instead of refreshing.
        if (user.memberNumber == 0L) {
            doAuthRefresh(
                context,
                AuthRefreshForwarder(listener)
            )
        } else if (user.isGuest) { // 비회원 로그인
            doAuthSign(
                context,
                AuthRefreshRelay(listener)
            )
        } else {
            doAuthRefresh(
                context,
                AuthRefreshDelegate(listener)
            )
        }
    }

    private fun doAuthRefresh(context: Context, listener: (Result) -> Unit) {
        Logger.trace(
            msg = "MemberAccessToken.doAuthRefresh",
            tags = logTagList(LogTag.CALL),
            params = mapOf("context" to context)
        )
        val baseUrl =
            Constants.get("auth_sign_url", "https://api.example")
        val language = Localization.getLanguageString(context)
        val json = makeAuthSignBaseJson()
        json.putIgnoreException("refresh_token", refreshToken)
        // regist_flag is added only while a non-empty token is held.
        if (hasToken()) {
            json.putIgnoreException("regist_flag", "1")
        }
        MegaGateway.authRefresh(context, baseUrl, json, language, AuthRefreshResultHandler(this, context, listener))
    }

    private fun doAuthSign(context: Context, listener: (Result) -> Unit) {
        Logger.trace(
            msg = "MemberAccessToken.doAuthSign",
            tags = logTagList(LogTag.CALL),
            params = mapOf("context" to context)
        )
        val baseUrl =
            Constants.get("auth_sign_url", "https://api.example")
        val language = Localization.getLanguageString(context)
        val headers = Gateway.makeHeaders(context)
        val json = makeAuthSignBaseJson()
        // Guests re-sign with provider code SG, sending the member number as the provider user id.
        json.putIgnoreException("provider_cd", "SG")
        val providerJson = JSONObject()
        providerJson.putIgnoreException("user_id", user.memberNumber.toString())
        json.putIgnoreException("provider_data", providerJson)
        MegaGateway.authSignIn(context, baseUrl, json, language, headers, AuthSignResultHandler(this, context, listener))
    }

    internal fun makeAuthSignBaseJson(): JSONObject {
        val json = JSONObject()
        // Missing constants default to empty strings; carrier and runningPlatformType are dropped
        // from the device info before it is sent.
        json.putIgnoreException("client_id", Constants.get("market_game_id", ""))
        json.putIgnoreException("service_id", Constants.get("service_id", ""))
        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        json.putIgnoreException("device_info", deviceInfo)
        try {
            // The gds constant must be a JSON object string; the default gives an empty object,
            // and invalid JSON just leaves gds_info out.
            val gameJson = JSONObject(Constants.get("gds", "{}"))
            json.putIgnoreException("gds_info", gameJson)
        } catch (ignored: JSONException) {
        }
        return json
    }
}
