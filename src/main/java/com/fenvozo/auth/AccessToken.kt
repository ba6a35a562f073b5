/*
 * Holds a login session token with its refresh data and owning User, builds it from server JSON or
 * from stored preferences, saves it, and refreshes it through MegaGateway. parseFromJSONObject is
 * the central path: the JSON constructor and reparsing both go through it, and it attaches
 * listeners on the User and its game profile that point back at this token. refresh picks one of
 * three server flows by member number, guest status and recall token, and each flow ends in a
 * callback that receives the Result. The companion keeps the recent-login and login-history
 * records in the same preference store through AuthHelper.
 */
package com.fenvozo.auth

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
  constructor() {
  }

  constructor(jsonObject: JSONObject) {
    parseFromJSONObject(jsonObject)
  }

  /**
   * token, refresh_token and expires_in are required and throw JSONException when missing, while
   * recall_token defaults to an empty string. The raw object is kept for saveAtStorage.
   */
  fun parseFromJSONObject(jsonObject: JSONObject) {
    this.jsonObject = jsonObject
    this.token = jsonObject.getString("token")
    this.recallToken = jsonObject.optString("recall_token")
    this.refreshToken = jsonObject.getString("refresh_token")
    this.expiresIn = jsonObject.getLong("expires_in")
    if (jsonObject.has("user")) {
      val userJSONObject = jsonObject.getJSONObject("user")
      // jsonObject points at this same object, so removing user here also strips it from what
      // saveAtStorage writes; the User is saved separately.
      jsonObject.remove("user")
      this.user = User(userJSONObject)
      // The new User receives the current token strings and listeners wired back to this
      // AccessToken.
      this.user.token = this.token
      this.user.refreshToken = this.refreshToken
      this.user.accessTokenChangedListener = TokenChangedListener(this)
      this.user.gameProfileChangedListener = GameProfileListener(this)
      this.user.gameProfile?.let { it.propertiesChangedListener = GameProfilePropertiesListener(it, this) }
    }
  }

  /**
   * Assigned only in parseFromJSONObject, so saveAtStorage requires that a JSON parse has happened
   * first.
   */
  private lateinit var jsonObject: JSONObject
  var token: String = ""
    internal set
  var user: User = User()
    private set
  /**
   * A non-empty value makes isGooglePlayGamesLogin true, which keeps a guest out of the guest
   * re-login branch of refresh.
   */
  internal var recallToken: String = ""
  internal var refreshToken: String = ""
  internal var expiresIn: Long = 0
  internal var accessTokenChangedListener: Function0<Unit>? = null
  internal val tag = "AccessToken"

  /**
   * Records a login event with login_type refresh and an empty provider; the Result and the extra
   * parameters from Auth.getAdditionalParameters go into the event, and LogFlushCallback receives
   * the outcome.
   */
  internal fun addLogEvent(context: Context, result: Result) {
    val body = JSONObject()
    putIgnoreException(body, "result", result.toJSONObject())
    putIgnoreException(body, "provider", "")
    putIgnoreException(body, "login_type", "refresh")
    val additionalParameters = Auth.getAdditionalParameters(result)
    Log.add(context, LogEvent("login", null, null, null, body, additionalParameters, false), LogFlushCallback(context))
  }

  /**
   * Attaches the same listeners as parseFromJSONObject; getAccessTokenFromStorage calls it after
   * swapping in the stored User.
   */
  internal fun addUserListener() {
    user.accessTokenChangedListener = TokenChangedListener(this)
    user.gameProfileChangedListener = GameProfileListener(this)
    user.gameProfile?.let { it.propertiesChangedListener = GameProfilePropertiesListener(it, this) }
  }

  /**
   * Reparsing replaces the User object, so the saved game profile is read first and put back on
   * the new User afterwards. A null argument throws.
   */
  internal fun parseFromJSONObjectAndSetGameProfile(jsonObject: JSONObject?) {
    val savedGameProfile = user.savedGameProfile
    parseFromJSONObject(jsonObject!!)
    user.savedGameProfile = savedGameProfile
  }

  /**
   * Compares the same five fields that hashCode combines; jsonObject and the listeners play no
   * part in equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    other as AccessToken
    if (token != other.token) return false
    if (user != other.user) return false
    if (recallToken != other.recallToken) return false
    if (refreshToken != other.refreshToken) return false
    if (expiresIn != other.expiresIn) return false
    return true
  }

  /**
   * For a token abc the pair is Authorization to "bearer abc".
   */
  val tokenHeader: Pair<String, String>
    get() = Pair("Authorization", "bearer $token")

  internal fun hasToken(): Boolean {
    return token.isNotEmpty()
  }

  override fun hashCode(): Int {
    var result = token.hashCode()
    result = 31 * result + user.hashCode()
    result = 31 * result + recallToken.hashCode()
    result = 31 * result + refreshToken.hashCode()
    result = 31 * result + expiresIn.hashCode()
    return result
  }

  internal val isGooglePlayGamesLogin: Boolean
    get() = recallToken.isNotEmpty()

  /**
   * With Constants.enableGUID off, the work is delegated to the token held by
   * com.fenvozo.member.auth.Auth; if that token is null, the method returns without ever calling
   * listener.
   */
  fun refresh(context: Context, listener: (Result) -> Unit) {
    if (!Constants.enableGUID) {
      val accessToken = com.fenvozo.member.auth.Auth.getAccessToken()
      accessToken?.refresh(context, TokenUpdateCallback(this, listener))
      return
    }
    Logger.trace(LogLevel.INFO, "AccessToken.refresh", logTagList(LogTag.CALL), mapOf("context" to context))
    val callback = TokenRefreshCallback(this, context, listener)
    Logger.trace(msg = "AccessToken.refreshInternal", map = mapOf("context" to context))
    // Member number 0 goes straight to a refresh-token login. A guest without a recall token logs
    // in again as a guest. Every other user also goes through refreshLogin, only with a different
    // wrapper around callback.
    if (user.memberNumber == 0L) {
      refreshLogin(context, RefreshDelegate(callback))
    } else if (user.isGuest && !isGooglePlayGamesLogin) {
      val accessTokenCallback = TokenRefreshForwarder(callback)
      Logger.trace(msg = "AccessToken.login", tags = logTagList(LogTag.CALL), map = mapOf("context" to context))
      // The body has the same shape as in refreshLogin, except that provider_cd GUEST and
      // provider_data with the restored guest user id take the place of the refresh token.
      val megaUrl = Constants.get("auth_sign_url", "https://auth-api.example")
      val clientId = Constants.get("market_game_id", "")
      val authBody: JSONObject
      val serviceId = Constants.get("service_id", "")
      authBody = JSONObject()
      putIgnoreException(authBody, "provider_cd", "GUEST")
      putIgnoreException(authBody, "client_id", clientId)
      putIgnoreException(authBody, "service_id", serviceId)
      val details = JSONObject()
      val guestProvider = GuestProvider()
      val userId = guestProvider.restoreForMaintainGuest(context)
      putIgnoreException(details, "user_id", userId)
      putIgnoreException(authBody, "provider_data", details)
      // If the gds constant cannot be parsed, gds_info is left out of the body.
      try {
        putIgnoreException(authBody, "gds_info", JSONObject(Constants.get("gds", "{}")))
      } catch (e: JSONException) {
      }
      val deviceInfo = CommonLog.makeDeviceInfo()
      // carrier and runningPlatformType are dropped from the device info before it is sent.
      deviceInfo.remove("carrier")
      deviceInfo.remove("runningPlatformType")
      putIgnoreException(authBody, "device_info", deviceInfo)
      val locale = Localization.getLanguageString(context)
      // GuestLoginCallback receives the same user id that was put in provider_data, along with the
      // forwarder that reports to callback.
      MegaGateway.login(context, megaUrl, authBody, locale, GuestLoginCallback(this, context, userId, accessTokenCallback))
    } else {
      refreshLogin(context, TokenRefreshResultForwarder(callback))
    }
  }

  /**
   * Writes the token JSON, which has no user entry after parsing, and then lets the User store
   * itself.
   */
  internal fun saveAtStorage(context: Context) {
    AuthHelper.saveAtStorage(context, "accessToken", jsonObject.toString())
    user.saveAtStorage(context)
  }

  /**
   * Unlike the stored jsonObject, this rebuilds every field and nests the user's own JSON under
   * user.
   */
  fun toJSONObject(): JSONObject {
    return JSONObject().also {
      putIgnoreException(it, "token", token)
      putIgnoreException(it, "recall_token", recallToken)
      putIgnoreException(it, "refresh_token", refreshToken)
      putIgnoreException(it, "expires_in", expiresIn)
      putIgnoreException(it, "user", user.toJSONObject())
    }
  }

  override fun toString(): String {
    return "AccessToken(token='$token', refreshToken='$refreshToken', recallToken='$recallToken', expiresIn=$expiresIn, user=$user)"
  }

  companion object {
    @JvmStatic
    fun addRecentLogin(context: Context, providerType: Int) {
      // Stored as a decimal string; getRecentLogin parses it back and returns null when the stored
      // text is not an integer.
      AuthHelper.saveAtStorage(context, "recentLogin", providerType.toString())
    }

    // The new entry goes first; at most three entries are kept.
    fun addLoginHistory(context: Context, loginHistory: LoginHistory) {
      val loginHistories = Companion.getLoginHistories(context)
      val jsonArray = JSONArray()
      jsonArray.put(loginHistory.toJSONObject())
      // For providerType 1, an older entry is dropped only when it equals the new one, so several
      // type-1 entries can coexist; for any other type, every older entry with the same
      // providerType is dropped.
      for (oldHistory in loginHistories) {
        if (loginHistory.providerType == 1 && loginHistory != oldHistory) {
          jsonArray.put(oldHistory.toJSONObject())
        } else if (loginHistory.providerType != 1 && loginHistory.providerType != oldHistory.providerType) {
          jsonArray.put(oldHistory.toJSONObject())
        }

        // The check runs after every old entry, kept or skipped. The array starts at 1, reaches 3
        // after two kept entries and stops, so with four distinct old entries only the first two
        // survive.
        if (jsonArray.length() > 2) {
          break
        }
      }

      AuthHelper.saveAtStorage(context, "history", jsonArray.toString())
    }

    /**
     * Clears the guest record, the token, the user and the game profile, each from its own
     * storage.
     */
    internal fun deleteFromStorage(context: Context) {
      GuestProvider().remove(context)
      AuthHelper.deleteFromStorage(context, "accessToken")
      User.deleteFromStorage(context)
      GameProfile.deleteFromStorage(context)
    }

    @JvmStatic
    fun deleteLoginHistories(context: Context, list: List<LoginHistory>) {
      val loginHistory = Companion.getLoginHistories(context)
      val jsonArray = JSONArray()
      for (item in loginHistory) {
        if (!list.contains(item)) {
          jsonArray.put(item.toJSONObject())
        }

      }

      AuthHelper.saveAtStorage(context, "history", jsonArray.toString())
    }

    /**
     * Returns null when the token JSON or the stored User is missing, or when the JSON cannot be
     * parsed.
     */
    internal fun getAccessTokenFromStorage(context: Context): AccessToken? {
      val accessTokenJson = AuthHelper.loadFromStorage(context, "accessToken", null)
      if (accessTokenJson == null) return null
      return try {
        val user = User.getUserFromStorage(context) ?: return null
        val json = JSONObject(accessTokenJson)
        // The token is blanked before parsing, so a restored token has hasToken false and holds
        // only refresh data, and refreshLogin then sends no regist_flag.
        putIgnoreException(json, "token", "")
        AccessToken(json).also { accessToken ->
          accessToken.user = user
          accessToken.user.token = accessToken.token
          accessToken.user.refreshToken = accessToken.refreshToken
          accessToken.recallToken = accessToken.recallToken
          accessToken.user.savedGameProfile = GameProfile.getGameProfileFromStorage(context)
          accessToken.addUserListener()
        }
      } catch (e: JSONException) {
        null
      }
    }

    @JvmStatic
    fun getLoginHistories(context: Context): List<LoginHistory> {
      // A missing or malformed history gives an empty list; single entries that LoginHistory.from
      // rejects are skipped.
      val storedLoginHistory = AuthHelper.loadFromStorage(context, "history", null) ?: return emptyList()
      return try {
        val array = JSONArray(storedLoginHistory)
        val loginHistory = mutableListOf<LoginHistory>()
        var i = 0
        val len = array.length()
        while (i < len) {
          val json = array.getJSONObject(i)
          LoginHistory.from(json.toString())?.let { loginHistory.add(it) }
          ++i
        }

        loginHistory
      } catch (e: JSONException) {
        return emptyList()
      }
    }

    @JvmStatic
    fun getRecentLogin(context: Context): Int? {
      return AuthHelper.loadFromStorage(context, "recentLogin", null)?.toIntOrNull()
    }
  }

  /**
   * Sends the refresh token with the client and service ids, gds_info and trimmed device info to
   * auth_sign_url. Its completion reaches function through RefreshLoginCallback.
   */
  internal fun refreshLogin(context: Context, function: (Result) -> Unit) {
    Logger.trace(msg = "AccessToken.refreshLogin", tags = logTagList(LogTag.CALL), map = mapOf("context" to context))
    val megaUrl = Constants.get("auth_sign_url", "https://auth-api.example")
    val clientId = Constants.get("market_game_id", "")
    val authBody: JSONObject
    val serviceId = Constants.get("service_id", "")
    authBody = JSONObject()
    putIgnoreException(authBody, "refresh_token", refreshToken)
    putIgnoreException(authBody, "client_id", clientId)
    putIgnoreException(authBody, "service_id", serviceId)
    try {
      putIgnoreException(authBody, "gds_info", JSONObject(Constants.get("gds", "{}")))
    } catch (e: JSONException) {
    }
    val deviceInfo = CommonLog.makeDeviceInfo()
    deviceInfo.remove("carrier")
    deviceInfo.remove("runningPlatformType")
    putIgnoreException(authBody, "device_info", deviceInfo)
    // regist_flag is added only while a token is held, so a token just restored from storage sends
    // none.
    if (hasToken()) {
      putIgnoreException(authBody, "regist_flag", "1")
    }
    MegaGateway.refreshLogin(context, megaUrl, authBody, Localization.getLanguageString(context), RefreshLoginCallback(this, context, function))
  }
}
