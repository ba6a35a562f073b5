/*
 * Builds and sends the HTTP calls for Google Play Games sign-in, account linking, linked-account
 * listing and sanction lookup, and turns sign-in error bodies into Result objects. Each sender
 * builds headers with buildHeaders, tags the Request with module name and version, and passes it
 * to Network.performRequest. A handler then adapts the response to the caller's listener. Service
 * id and base URLs are read from Constants on every call, with defaults when a key is absent. The
 * companion holds only functions, so calls share no state here.
 */
package com.fenvozo.auth.googleplaygames

import android.content.Context
import android.net.Uri
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RequestTask
{
    companion object {
        /**
         * LinkedHashMap keeps the header insertion order. The bearer authorization header is added
         * only for a non-empty token, so null or an empty token sends the request without it.
         */
        internal fun buildHeaders(context: Context, token: String? = null) = LinkedHashMap<String, String>().apply {
            put("SDK-Version", "2.9.0")
            put("Game-Version", Utils.getAppVersion(context))
            put("platform-type", "MOBILE")
            if (!token.isNullOrEmpty()) {
                put("authorization", "bearer $token")
            }
        }

        /**
         * Looks up the message for a sanction carried in result.userInfo["restrict"]. With a ban
         * code it queries the restrict endpoint; otherwise it reports the raw restriction JSON
         * straight to the listener.
         */
        internal fun fetchSanction(
            context: Context,
            baseUrl: String,
            langCd: String,
            result: Result,
            listener: (Map<String, Any?>?) -> Unit,
        ) {
            // A missing restrict entry becomes "{}", which parses but has no banCd, so it takes
            // the catch branch.
            val restrict = result.userInfo?.get("restrict") ?: "{}"
            val jsonObject = JSONObject(restrict)
            try {
                // getString throws JSONException when banCd is absent, and that exception is how
                // the no-ban-code case is detected.
                val banCd = jsonObject.getString("banCd")
                val appId = Constants.get("service_id", "")
                val headers = buildHeaders(context)
                sendRestrictRequest(baseUrl, headers, banCd, appId, langCd, SanctionMessageHandler(jsonObject, listener))
            } catch (e: JSONException) {
                // No ban code: hand back the raw restriction data
                listener(mapOf("restrict" to jsonObject.toString()))
            }
        }

        /**
         * Builds a server error Result from an error body, reading code and message from either
         * code/message or return_code/return_message. The extra userInfo depends on the code.
         */
        internal fun makeFailResult(jsonObject: JSONObject): Result {
            // If neither key is present, getInt throws JSONException to the caller.
            val code = if (jsonObject.has("code")) jsonObject.getInt("code") else jsonObject.getInt("return_code")
            val message = if (jsonObject.has("message")) jsonObject.getString("message") else jsonObject.getString("return_message")
            val vnLoginUrl = "https://accounts-qa2.vn.example/login"
            return when (code) {
                // For an inactive account with an access_token in value, this returns member_no
                // and the token. Without a token it returns a login page URL instead.
                Operation.InactiveCode_AuthSign -> {
                    val value = jsonObject.getJSONObject("value")
                    if (value.has("access_token")) {
                        val memberNo = value.getString("member_no")
                        val accessToken = value.getString("access_token")
                        Result.makeServerErrorResult(code, message, mapOf("member_no" to memberNo, "access_token" to accessToken))
                    } else {
                        // A configured login URL wins. Without one, region "vn" picks the vn
                        // default, and any other region, including the default "global", picks the
                        // global one.
                        val loginUrl = Constants.get(
                            "stove_login_web_url",
                            if (Constants.get("service_region", "global") != "vn") "https://accounts-qa2.global.example/login" else vnLoginUrl
                        )
                        Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
                    }
                }
                // For a withdrawal, withdraw_dt is exposed under the key withdrawal_dt. A missing
                // access_token becomes an empty string, and a body without value gives only code
                // and message.
                Operation.WithdrawCode_AuthSign -> {
                    if (jsonObject.has("value")) {
                        val value = jsonObject.getJSONObject("value")
                        val accessToken = value.optString("access_token", "")
                        val withdrawDt = value.getString("withdraw_dt")
                        val withdrawRequestDt = value.getString("withdraw_request_dt")
                        Result.makeServerErrorResult(
                            code,
                            message,
                            mapOf(
                                "access_token" to accessToken,
                                "withdrawal_dt" to withdrawDt,
                                "withdraw_request_dt" to withdrawRequestDt
                            )
                        )
                    } else {
                        Result.makeServerErrorResult(code, message)
                    }
                }
                // These four login-blocking codes all return a login URL chosen the same way as in
                // the inactive case.
                Operation.BlockOverseasLoginCode_AuthSign, Operation.LoginRestrictionsCode_AuthSign, Operation.RepeatedPasswordErrorCode_AuthSign, Operation.DuplicateLoginCode_AuthSign -> {
                    val loginUrl = Constants.get(
                        "stove_login_web_url",
                        if (Constants.get("service_region", "global") != "vn") "https://accounts-qa2.global.example/login" else vnLoginUrl
                    )
                    Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
                }
                // For a sanction, the RESTRICT object is passed on as a JSON string under
                // restrict, which fetchSanction later reads from userInfo.
                Operation.SanctionCode_AuthSign -> {
                    val value = jsonObject.getJSONObject("value")
                    Result.makeServerErrorResult(code, message, mapOf("restrict" to value.getJSONObject("RESTRICT").toString()))
                }
                else -> Result.makeServerErrorResult(code, message)
            }
        }

        /**
         * GETs the link list for a session with no token. The service id and session id form the
         * last two path segments; for example, service S1 and session abc give
         * base/sign/v1.0/gpg/link/list/S1/abc.
         */
        internal fun fetch(
            context: Context,
            sessionId: String,
            listener: ((Result, JSONArray) -> Unit),
        ) {
            val serviceId = Constants.get("service_id", "")
            val serviceUrl= Constants.get("auth_sign_url", "https://sign-api.example")
            val url = "$serviceUrl/sign/v1.0/gpg/link/list/$serviceId/$sessionId"

            val request = Request(url, HttpMethod.GET, null, "application/json", buildHeaders(context))
            request.module = "auth-googleplaygames"
            request.version = "2.9.0"
            // JsonArrayResponseHandler adapts the network response into the (Result, JSONArray)
            // listener.
            Network.performRequest(request, listener = JsonArrayResponseHandler(listener))
        }

        /**
         * POSTs the recall session id as JSON to the link endpoint, sending the current access
         * token as bearer auth when one exists.
         */
        internal fun link(
            context: Context,
            sessionId: String,
            listener: (Result, JSONObject?) -> Unit,
        ) {
            val serviceUrl = Constants.get("auth_sign_url", "https://sign-api.example")
            val url = "$serviceUrl/sign/v1.0/gpg/link"

            val jsonObject = JSONObject()

            jsonObject.put("recall_session_id", sessionId)

            val postData = jsonObject.toString().toByteArray()

            // With no access token, buildHeaders gets null and omits authorization.
            val accessToken = Auth.getAccessToken()
            val request = Request(
                url,
                HttpMethod.POST,
                postData,
                "application/json",
                buildHeaders(context, accessToken?.token)
            )
            request.module = "auth-googleplaygames"
            request.version = "2.9.0"
            Network.performRequest(request, listener = JsonObjectResponseHandler(listener))
        }

        /**
         * Assembles the sign-in body from the client id, service id, provider GPG, recall token,
         * gds info and device info. It then hands that body to a SignedAuthRequestBuilder built
         * with the uri, the token and the listener, which does the sending.
         */
        internal fun signIn(
            context: Context,
            uri: String,
            recallToken: String? = "",
            listener: (Result, Map<String, String>) -> Unit,
        ) {
            val signAndRequest = SignedAuthRequestBuilder(context, uri, recallToken, listener)

            val requestBodyObject = JSONObject()
            requestBodyObject.putIgnoreException("client_id", Constants.get("market_game_id", ""))
            requestBodyObject.putIgnoreException("service_id", Constants.get("service_id", ""))
            requestBodyObject.putIgnoreException("provider_cd", "GPG")

            val providerData = JSONObject()
            providerData.putIgnoreException("recall_token", recallToken)
            requestBodyObject.putIgnoreException("provider_data", providerData)

            // A malformed gds setting makes the JSONObject constructor throw, and the catch leaves
            // gds_info out. The default "{}" yields an empty object.
            try {
                requestBodyObject.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
            } catch (_: JSONException) { }

            // The device info is trimmed of carrier and runningPlatformType before it goes into
            // the body.
            val deviceInfoDictionary = CommonLog.makeDeviceInfo()
            deviceInfoDictionary.remove("carrier")
            deviceInfoDictionary.remove("runningPlatformType")
            requestBodyObject.putIgnoreException("device_info", deviceInfoDictionary)

            signAndRequest.invoke(requestBodyObject)
        }

        /**
         * Calls the restrict endpoint with the ban, app and language codes as query parameters,
         * which Uri.Builder percent-encodes.
         */
        private fun sendRestrictRequest(
            baseUrl: String,
            headers: LinkedHashMap<String, String>,
            banCd: String,
            appId: String,
            langCd: String,
            handler: SanctionMessageHandler
        ) {
            val url = Uri
                .parse("$baseUrl/mauth/v4/restrict")
                .buildUpon()
                .appendQueryParameter("ban_cd", banCd)
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("lang_cd", langCd)
                .build()
                .toString()
            val request = Request(url, HttpMethod.GET, null, "application/json", headers)
            request.module = "auth-googleplaygames"
            request.version = "2.9.0"
            // MessageResponseHandler feeds the response to the SanctionMessageHandler, which holds
            // the original restriction JSON and the listener.
            Network.performRequest(request, listener = MessageResponseHandler(handler))
        }
    }
}
