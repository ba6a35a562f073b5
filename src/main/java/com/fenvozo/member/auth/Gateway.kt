/*
 * Builds and sends the member-auth HTTP calls. Each public method joins serverUrl with a fixed
 * path and wraps the body and headers in a Request tagged with module "MemberAuth" and version
 * "2.9.1". It then passes the request to Network.performRequest with a response handler that
 * adapts the reply to the caller's listener. makeHeaders builds the common header map that callers
 * pass in, and convert reshapes a login or link response into auth-info JSON with a nested user
 * object. Gateway keeps no state of its own, so calls do not depend on each other and results
 * arrive only through listeners.
 */
package com.fenvozo.member.auth

import android.content.Context
import android.net.Uri
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONArray
import org.json.JSONObject

object Gateway {
    /**
     * Sends a POST with no body and a timeout of 7; CaptchaResponseParser turns the reply into a
     * result plus two strings for the listener.
     */
    fun fetchCaptcha(
        serverUrl: String,
        listener: (Result, String?, String?) -> Unit,
    ) {
        val url =
            "$serverUrl/blockchecker/v1.0/captcha/keys"
        val httpRequest =
            Request(url, HttpMethod.POST, timeout = 7).setModule("MemberAuth")
                .setVersion("2.9.1")
        Network.performRequest(httpRequest, listener = CaptchaResponseParser(listener))
    }

    /**
     * The version string is put into the path, so "v5" gives "/mmember/v5/link_account";
     * providerLoginMap is not sent and goes only to LoginResponseHandler.
     */
    fun link(
        serverUrl: String,
        version: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        providerLoginMap: Map<String, String>,
        listener: (Result, JSONObject?) -> Unit,
    ) {
        val url =
            "$serverUrl${String.format("/mmember/%s/link_account", version)}"
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(Charsets.UTF_8),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(
            httpRequest,
            listener = LoginResponseHandler(
                listener,
                providerLoginMap,
            )
        )
    }

    /**
     * Each call returns a new map. A null or empty token leaves out authorization, and token "abc"
     * gives "bearer abc". A null language leaves out Accept-Language.
     */
    internal fun makeHeaders(
        context: Context,
        token: String? = null,
        language: String? = null,
    ): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["SDK-Version"] = "2.9.1"
        headers["Game-Version"] = Utils.getAppVersion(context)
        headers["platform-type"] = "MOBILE"
        if (!token.isNullOrEmpty()) {
            headers["authorization"] = "bearer $token"
        }
        language?.let {
            headers["Accept-Language"] = it
        }
        return headers
    }

    /**
     * Changes the caller's requestBody by removing Captcha-Token, while the headers map is copied
     * so the caller's map stays unchanged.
     */
    fun member(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, AccessToken?) -> Unit,
    ) {
        val url =
            "$serverUrl/mauth/v5/member"
        // the captcha token travels as a header, not in the body
        val captchaToken = requestBody.optString("Captcha-Token").ifEmpty { null }
        if (captchaToken != null) {
            requestBody.remove("Captcha-Token")
        }
        val allHeaders = headers.toMutableMap()
        if (captchaToken != null && captchaToken.isNotEmpty()) {
            allHeaders["Captcha-Token"] = captchaToken
        }
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(Charsets.UTF_8),
                "application/json",
                allHeaders
            ).setModule("MemberAuth")
                .setVersion("2.9.1")
        Network.performRequest(httpRequest, listener = AccessTokenResponseHandler(listener))
    }

    /**
     * The getJSONObject, getString, getLong and getInt calls throw JSONException when a key is
     * missing, and nothing here catches it, so a malformed response fails in the caller.
     */
    internal fun convert(
        jsonObject: JSONObject,
        providerLoginMap: Map<String, String> = mapOf(),
        isFromLink: Boolean = false,
    ): JSONObject {
        val traceInfo = mapOf<String, Any?>(
            "is_from_link" to isFromLink,
        )
        Logger.trace(method = "MemberGateway.convert", params = traceInfo)
        val accountInfo = jsonObject.getJSONObject("account_info")
        val authInfo = JSONObject()
        authInfo.put("token", jsonObject.getString("access_token"))
        authInfo.put("expires_in", jsonObject.getString("expires_in"))
        // Link responses carry refresh_token at the top level, while the other responses carry it
        // inside account_info; member_no below follows the same split.
        if (isFromLink)
            authInfo.put("refresh_token", jsonObject.getString("refresh_token"))
        else
            authInfo.put("refresh_token", accountInfo.getString("refresh_token"))
        // recall_token is copied only when the response has a non-empty value.
        val recallToken = jsonObject.optString("recall_token")
        if (recallToken.isNotEmpty())
            authInfo.putIgnoreException("recall_token", recallToken)

        val memberNo =
            if (isFromLink) jsonObject.getLong("member_no") else accountInfo.getLong("member_no")
        val accountType = accountInfo.getInt("account_type")
        val user = JSONObject()
        user.put("memberNumber", memberNo)
        // userId is the member number as text, so 12345 becomes "12345".
        user.put("userId", memberNo.toString())
        user.put(
            "verifiedIdentity",
            accountInfo.getString("person_verify_yn") == "Y"
        )    // 실명 인증 여부 추가

        user.put("nationality", accountInfo.getString("country_cd"))

        // member의 verifiedAge를 가져온다.
        val verifiedAge: Boolean = when {
            // 게스트 계정은 나이 검증된 것으로 처리한다.
            accountType == 0 -> true

            // 국내에서 로그인 한 경우
            accountInfo.optString("login_country_cd") == "KR" -> true

            else -> accountInfo.has("age")
        }
        // For account types other than 0, outside a KR login, only the presence of an age key
        // counts, whatever its value.
        user.put("verifiedAge", verifiedAge)

        // Type 1 gets a provider user with email and verifiedEmail, other non-zero types get one
        // keyed by member_id, and type 0 gets no providerUsers key.
        if (accountType == 1) {
            val userId = providerLoginMap["member_no"]
            // A missing or empty member_no in providerLoginMap falls back to account_info's
            // member_no; for example, {"member_no": ""} uses the number from the response.
            val playerId =
                if (userId.isNullOrEmpty()) accountInfo.getLong("member_no")
                    .toString() else userId

            val providerUser = JSONObject()
            providerUser.put("type", accountType)
            providerUser.put("userId", playerId)
            providerUser.put("email", accountInfo.getString("member_id"))
            providerUser.put(
                "verifiedEmail",
                accountInfo.getString("email_verify_yn") == "Y"
            )
            val providerUsers = JSONArray()
            providerUsers.put(providerUser)
            user.put("providerUsers", providerUsers)
        } else if (accountType != 0) {
            val memberId = accountInfo.getString("member_id")
            val providerUser = JSONObject()
            providerUser.put("type", accountType)
            providerUser.put("userId", memberId)
            val providerUsers = JSONArray()
            providerUsers.put(providerUser)
            user.put("providerUsers", providerUsers)
        }

        authInfo.put("user", user)
        return authInfo
    }

    /**
     * Same request shape as fetchCaptcha, but it uses the reload path and CaptchaResponseHandler.
     */
    fun reloadCaptcha(
        serverUrl: String,
        listener: (Result, String?, String?) -> Unit,
    ) {
        val url =
            "$serverUrl/blockchecker/v1.0/captcha/reload"
        val httpRequest =
            Request(url, HttpMethod.POST, timeout = 7).setModule("MemberAuth")
                .setVersion("2.9.1")
        Network.performRequest(
            httpRequest,
            listener = CaptchaResponseHandler(listener)
        )
    }

    fun restrict(
        serverUrl: String,
        headers: Map<String, String>,
        banCd: String,
        appId: String,
        language: String,
        listener: (Result, String?) -> Unit,
    ) {
        val url =
            "$serverUrl/mauth/v4/restrict"
        // Uri.Builder encodes the query values, so spaces or symbols in banCd, appId or language
        // are escaped.
        val uri = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("ban_cd", banCd)
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("lang_cd", language)
            .build()
        // A GET with an empty body, so the query string and headers carry all the request data.
        val httpRequest =
            Request(
                uri.toString(),
                HttpMethod.GET,
                byteArrayOf(),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(
            httpRequest,
            listener = RestrictCallback(listener)
        )
    }

    /**
     * Posts the body to tempcode, and TempCodeCallback passes a result and an optional string to
     * the listener.
     */
    fun tempCode(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, String?) -> Unit,
    ) {
        val url =
            "$serverUrl/mauth/v4/tempcode"
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(Charsets.UTF_8),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(
            httpRequest,
            listener = TempCodeCallback(listener)
        )
    }

    /**
     * Posts the body to unregister/cancel, and AuthResponseHandler reports only a result.
     */
    fun unregisterCancel(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url =
            "$serverUrl/mmember/v2/unregister/cancel"
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(Charsets.UTF_8),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(httpRequest, listener = AuthResponseHandler(listener))
    }

    /**
     * Posts the body to valid_authcode, and RefreshTokenResponseHandler passes a result and an
     * optional string.
     */
    fun validAuthCode(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, String?) -> Unit,
    ) {
        val url =
            "$serverUrl/mauth/v3/valid_authcode"
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(Charsets.UTF_8),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(
            httpRequest, listener = RefreshTokenResponseHandler(listener)
        )
    }

    /**
     * Posts the body to wakeup, and ServerResponseHandler reports only a result.
     */
    fun wakeup(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url =
            "$serverUrl/mauth/v2/wakeup"
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(Charsets.UTF_8),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(httpRequest, listener = ServerResponseHandler(listener))
    }

    /**
     * Sends an empty body, so only the headers carry request data; ResponseResultHandler reports
     * only a result.
     */
    fun withdrawal(
        serverUrl: String,
        headers: Map<String, String>,
        listener: (Result) -> Unit,
    ) {
        val url =
            "$serverUrl/mmember/v2/platform/withdrawal"
        val httpRequest =
            Request(
                url,
                HttpMethod.POST,
                byteArrayOf(),
                "application/json",
                headers
            ).setModule("MemberAuth").setVersion("2.9.1")
        Network.performRequest(
            httpRequest,
            listener = ResponseResultHandler(listener)
        )
    }

}
