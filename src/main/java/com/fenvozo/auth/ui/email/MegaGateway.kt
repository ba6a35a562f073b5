/*
 * Sends the auth UI's email-account requests and turns server errors into Result values. Each
 * request method builds a URL under the caller's server base and wraps an optional JSON body in a
 * Request tagged with module "AuthUI" and VERSION. It passes the Request to Network.performRequest
 * with a response-handler object that reports back through the caller's listener. makeHeaders
 * builds the header map that callers pass in, and fetchSanction chains into fetchRestrictions to
 * add detail to a sanction error. The object keeps no mutable state, so its calls need no
 * particular order.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.net.Uri
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.AccessTokenResponseHandler
import com.fenvozo.auth.ui.AccessTokenResponseHandler2
import com.fenvozo.auth.ui.CertifiedEmailResponseCallback
import com.fenvozo.auth.ui.JsonCodeResponseCallback
import com.fenvozo.auth.ui.JsonResponseHandler
import com.fenvozo.auth.ui.RestrictResultCallback
import com.fenvozo.auth.ui.ReturnCodeResponseCallback
import com.fenvozo.auth.ui.ReturnValueMessageCallback
import com.fenvozo.auth.ui.SessionResponseParser
import com.fenvozo.auth.ui.ServerResponseParser
import com.fenvozo.auth.ui.ServerResponseParser2
import com.fenvozo.auth.ui.ServerResponseParser3
import com.fenvozo.auth.ui.StatusResponseParser
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONException
import org.json.JSONObject

internal object MegaGateway {

    /**
     * Sent both as the SDK-Version header and through setVersion on every request, so changing it
     * here updates both.
     */
    private const val VERSION = "2.9.1"

    internal val tag = "MegaGateway"

    /**
     * Example: token "abc" and language null give four entries, the last being authorization
     * "bearer abc", with no Accept-Language entry.
     */
    internal fun makeHeaders(context: Context, token: String? = null, language: String? = null): Map<String, String> {
        val header = mutableMapOf<String, String>()
        header["SDK-Version"] = VERSION
        header["Game-Version"] = Utils.getAppVersion(context)
        header["platform-type"] = "MOBILE"
        // A null token and an empty token are treated alike, so a call with no token gets no
        // authorization header.
        if (token?.isNotEmpty() == true) {
            header["authorization"] = "bearer $token"
        }
        // Unlike the token, any non-null language is added, even an empty one.
        language?.let { header["Accept-Language"] = it }
        return header
    }

    /**
     * The Uri builder encodes the query values, so a language or app id with spaces or '&' is
     * escaped. The request is a GET with an empty body, and ReturnValueMessageCallback wraps the
     * caller's callback.
     */
    fun fetchRestrictions(serverUrl: String, headers: Map<String, String>, banCd: String, appId: String, langCd: String, callback: RestrictResultCallback) {
        val url = Uri.parse("${serverUrl}/mauth/v4/restrict").buildUpon()
            .appendQueryParameter("ban_cd", banCd)
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("lang_cd", langCd)
            .build().toString()
        val request = Request(url, HttpMethod.GET, ByteArray(0), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = ReturnValueMessageCallback(callback))
    }

    // Looks up the restriction details for the ban code in the result; falls back to the raw restrict data.
    internal fun fetchSanction(context: Context, serverUrl: String, language: String, result: Result, listener: (Map<String, String>) -> Unit) {
        // If userInfo or its "restrict" key is missing, this yields an empty object, and
        // getString("banCd") then throws into the catch branch. The parse itself sits outside the
        // try, so a malformed stored string throws to the caller.
        val restrict = JSONObject(result.userInfo?.get("restrict") ?: "{}")
        try {
            val banCd = restrict.getString("banCd")
            // Sent as the app_id query value.
            val serviceId = Constants.get("service_id", "")
            // No token is passed, so this lookup goes out without an authorization header.
            val headers = makeHeaders(context)
            fetchRestrictions(serverUrl, headers, banCd, serviceId, language, RestrictResultCallback(restrict, listener))
        } catch (e: JSONException) {
            // With no ban code, the listener gets only the stored restrict JSON under the key
            // "restrict".
            listener(mapOf("restrict" to restrict.toString()))
        }
    }

    // Builds a server error result, attaching extra user info depending on the error code.
    internal fun makeFailResult(json: JSONObject): Result {
        // "code"/"message" take priority over "return_code"/"return_message". If neither key of a
        // pair exists, the get call throws JSONException to the caller.
        val code = if (json.has("code")) json.getInt("code") else json.getInt("return_code")
        val message = if (json.has("message")) json.getString("message") else json.getString("return_message")
        val vnLoginUrl = "https://accounts.vn.example/login"
        return when (code) {
            // The "value" object is required here. When it has access_token, member_no must be
            // present too, or getString throws.
            Operation.InactiveCode_AuthSign -> {
                val value = json.getJSONObject("value")
                if (value.has("access_token")) {
                    val memberNo = value.getString("member_no")
                    val accessToken = value.getString("access_token")
                    Result.makeServerErrorResult(code, message, mapOf("member_no" to memberNo, "access_token" to accessToken))
                } else {
                    // The login page comes from the "stove_login_web_url" constant. Its fallback
                    // is the vn page only when service_region is exactly "vn". Any other region,
                    // including the default "global", picks the global page.
                    val loginUrl = Constants.get(
                        "stove_login_web_url",
                        if (Constants.get("service_region", "global") != "vn") "https://accounts.global.example/login" else vnLoginUrl
                    )
                    Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
                }
            }
            // access_token falls back to an empty string, but both dates are required. The output
            // key is "withdrawal_dt", not the input name "withdraw_dt", so readers must use the
            // output spelling.
            Operation.WithdrawCode_AuthSign -> {
                if (json.has("value")) {
                    val value = json.getJSONObject("value")
                    val accessToken = value.optString("access_token", "")
                    val withdrawDate = value.getString("withdraw_dt")
                    val withdrawRequestDate = value.getString("withdraw_request_dt")
                    Result.makeServerErrorResult(
                        code, message,
                        mapOf(
                            "access_token" to accessToken,
                            "withdrawal_dt" to withdrawDate,
                            "withdraw_request_dt" to withdrawRequestDate
                        )
                    )
                } else {
                    Result.makeServerErrorResult(code, message)
                }
            }
            // These four codes share one outcome: only the login page URL is attached, chosen the
            // same way as in the inactive branch.
            Operation.BlockOverseasLoginCode_AuthSign, Operation.LoginRestrictionsCode_AuthSign, Operation.RepeatedPasswordErrorCode_AuthSign, Operation.DuplicateLoginCode_AuthSign -> {
                val loginUrl = Constants.get(
                    "stove_login_web_url",
                    if (Constants.get("service_region", "global") != "vn") "https://accounts.global.example/login" else vnLoginUrl
                )
                Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
            }
            // The nested RESTRICT object is stored as a string under "restrict", the same key
            // fetchSanction reads from a Result's userInfo.
            Operation.SanctionCode_AuthSign -> {
                val value = json.getJSONObject("value")
                Result.makeServerErrorResult(code, message, mapOf("restrict" to value.getJSONObject("RESTRICT").toString()))
            }
            else -> Result.makeServerErrorResult(code, message)
        }
    }

    /**
     * SessionResponseParser reports a Result plus an optional string to the listener.
     */
    fun verificationSession(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result, String?) -> Unit) {
        val url = "${serverUrl}/auth-secure/v1.0/email/session"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = SessionResponseParser(listener))
    }

    /**
     * The session goes in the query string, and the JSON body is still attached even though the
     * method is GET.
     */
    fun verificationStatus(serverUrl: String, session: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result, String?) -> Unit) {
        val url = Uri.parse("${serverUrl}/auth-secure/v1.0/email/session/status").buildUpon()
            .appendQueryParameter("session", session)
            .build().toString()
        val request = Request(url, HttpMethod.GET, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = StatusResponseParser(listener))
    }

    /**
     * The member number is placed in the path. Body and content type are left to Request's
     * defaults.
     */
    fun certifiedEmail(serverUrl: String, memberNumber: Long, headers: Map<String, String>, listener: (Result, Boolean?, String?) -> Unit) {
        val url = "${serverUrl}/mauth/v3/certified_email/member_no/$memberNumber"
        val request = Request(url, HttpMethod.GET, headers = headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = CertifiedEmailResponseCallback(listener))
    }

    /**
     * Each method pairs its endpoint with a specific response handler, since the servers reply in
     * different shapes. Keep each pair together when changing a URL.
     */
    fun checkPassword(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val url = "${serverUrl}/mmember/v2/check_password"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = ServerResponseParser(listener))
    }

    /**
     * The same path as changePassword except for the "v2" versus "v2.0" segment, and a different
     * handler. The two are not interchangeable.
     */
    fun resetPassword(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val url = "${serverUrl}/mmember/v2/password"
        val request = Request(url, HttpMethod.PUT, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = ReturnCodeResponseCallback(listener))
    }

    fun changePassword(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val url = "${serverUrl}/mmember/v2.0/password"
        val request = Request(url, HttpMethod.PUT, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = JsonResponseHandler(listener))
    }

    /**
     * Posts to the reset path and reports through ServerResponseParser2.
     */
    fun findPassword(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val url = "${serverUrl}/mmember/v3/password/reset"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = ServerResponseParser2(listener))
    }

    /**
     * ServerResponseParser3 also hands the listener a map of extra values alongside the Result.
     */
    fun member(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result, Map<String, String>) -> Unit) {
        val url = "${serverUrl}/mauth/v5/member"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = ServerResponseParser3(listener))
    }

    /**
     * Posts the body to the signout endpoint, and JsonCodeResponseCallback reports a single
     * Result.
     */
    fun removeAllSession(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val url = "${serverUrl}/sign/v1.0/user/signout"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = JsonCodeResponseCallback(listener))
    }

    /**
     * The handler receives the context and language in addition to the listener, which the
     * token-handling replies need. generateGUID uses the same handler.
     */
    fun login(context: Context, serverUrl: String, requestBody: JSONObject, language: String, headers: Map<String, String>, listener: (Result, Map<String, String>) -> Unit) {
        val url = "${serverUrl}/sign/v2.1/mobile/signin"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = AccessTokenResponseHandler(listener, context, language))
    }

    /**
     * Here headers come before requestBody, the reverse of login's order, so callers must match
     * argument positions carefully. This call uses AccessTokenResponseHandler2 instead.
     */
    fun signInGame(context: Context, serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, language: String, listener: (Result, Map<String, String>) -> Unit) {
        val url = "${serverUrl}/sign/v2.1/game/signin"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = AccessTokenResponseHandler2(listener, context, language))
    }

    /**
     * Shares AccessTokenResponseHandler and the parameter order of signInGame.
     */
    fun generateGUID(context: Context, serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, language: String, listener: (Result, Map<String, String>) -> Unit) {
        val url = "${serverUrl}/sign/v2.0/game/user"
        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", headers)
            .setModule("AuthUI")
            .setVersion(VERSION)
        Network.performRequest(request, listener = AccessTokenResponseHandler(listener, context, language))
    }
}
