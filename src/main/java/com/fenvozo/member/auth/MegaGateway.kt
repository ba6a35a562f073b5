/*
 * Builds the member-auth HTTP calls (sign-in, token refresh and the white-list check) and reshapes
 * their JSON replies for the rest of the module. Each request method puts together a URL under
 * serverUrl and a JSON POST or GET Request tagged with module and version. It passes that Request
 * to Network along with a response callback wrapped around the listener, so no method returns a
 * value directly. convert turns a successful sign-in body into an access-token object with a
 * nested user. makeFailResult maps server error codes to Results with extra userInfo, and
 * fetchSanction reads the restrict entry that makeFailResult stores for the sanction code.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.operation.Operation
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MegaGateway {

    fun authSignIn(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        headers: Map<String, String>,
        listener: (Result, JSONObject?) -> Unit
    ) {
        val url = "${serverUrl}/sign/v2.1/mobile/signin"

        // The captcha token travels as a header instead of in the body
        val captchaToken = requestBody.optString("Captcha-Token").takeIf { it.isNotEmpty() }
         // The token is removed so it does not go out in the body as well. A present but empty
         // value counts as absent and stays in the body.
         if (captchaToken != null) {
             requestBody.remove("Captcha-Token")
         }

        // The copy lets the captcha header be added without changing the caller's map.
        val customHeaders = headers.toMutableMap()

        captchaToken?.takeIf { it.isNotEmpty()}?.let {
            customHeaders["Captcha-Token"] = it
        }

        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(),
            "application/json",
            customHeaders
        ).setModule("MemberAuth")
         .setVersion("2.9.1")

        // Sign-in replies go to GatewayResponseCallback, built from the listener, context and
        // language, while refresh uses MegaGatewayResponseCallback.
        val callback = GatewayResponseCallback(listener, context, language)
        Network.performRequest(request, listener = callback)
    }

    fun authRefresh(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        listener: (Result, JSONObject?) -> Unit
    ) {
        val url = "${serverUrl}/sign/v2.0/mobile/refresh"

        // Refresh builds its headers from the context, unlike sign-in, which takes them from the
        // caller and also handles the captcha.
        val headers = Gateway.makeHeaders(context)

        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(),
            "application/json",
            headers
        ).setModule("MemberAuth")
         .setVersion("2.9.1")

        val callback = MegaGatewayResponseCallback(listener, context, language)
        Network.performRequest(request, listener = callback)
    }

    fun fetchWhiteListUser(
        serverUrl: String,
        serviceId: String,
        deviceId: String,
        headers: Map<String, String>,
        listener: (Boolean) -> Unit
    ) {
        // The query always sets category=GAME and sends the service id under service_id1. Since
        // this is a GET, the request body below is null.
        val queryString = "category=GAME&service_id1=$serviceId&device_id=${deviceId}"
        val url = "$serverUrl/maintenance/v2.0/whiteuser/check?$queryString"

        val request = Request(
            url,
            HttpMethod.GET,
            null,
            "application/json",
            headers
        ).setModule("MemberAuth")
            .setVersion("2.9.1")

        // WhiteUserCallback wraps the Boolean listener that receives the outcome of the check.
        val callback = WhiteUserCallback(listener)
        Network.performRequest(request, listener = callback)
    }

    /**
     * Reshapes a sign-in success body into the access-token JSON: token, expires_in and
     * refresh_token at the top level, recall_token only when it is non-empty, and a user object
     * built from the member and user sections. Required keys are read with get*, so a missing or
     * wrongly typed key throws JSONException to the caller.
     */
    internal fun convert(jsonObject: JSONObject): JSONObject {

        // Tokens are left out of the trace log
        val traceJson = JSONObject(jsonObject.toString())
        traceJson.remove("access_token")
        traceJson.remove("refresh_token")
        traceJson.remove("recall_token")
        Logger.trace(methodName = "MemberMegaGateway.convert", params = mapOf("json_object" to traceJson.toString()))

        val accessTokenJson = JSONObject()
        accessTokenJson.put("token", jsonObject.getString("access_token"))
        accessTokenJson.put("expires_in", jsonObject.getString("expires_in"))
        accessTokenJson.put("refresh_token", jsonObject.getString("refresh_token"))

        // optString gives an empty string for an absent key, so absent and empty recall tokens are
        // both skipped.
        val recallToken = jsonObject.optString("recall_token")
        if (recallToken.isNotEmpty()) {
            accessTokenJson.putIgnoreException("recall_token", recallToken)
        }

        val memberJson = jsonObject.getJSONObject("member")
        val userJson = jsonObject.getJSONObject("user")

        val accountType = memberJson.getInt("account_type")

        val userJsonObject = JSONObject()
        // user_id is stored twice, as a number under memberNumber and as text under userId.
        // getLong throws if the value is not numeric.
        userJsonObject.put("memberNumber", userJson.getLong("user_id"))
        userJsonObject.put("userId", userJson.getString("user_id"))
        userJsonObject.put("verifiedIdentity", memberJson.getString("person_verify_yn") == "Y")
        userJsonObject.put("nationality", memberJson.getString("country_cd"))
        // Age counts as verified when account_type is 0, when login_country_cd is KR, or when the
        // member section has an age key. For example, account_type 3 with login_country_cd US and
        // no age key gives false.
        userJsonObject.put("verifiedAge", accountType == 0 ||
                memberJson.optString("login_country_cd") == "KR" ||
                memberJson.has("age")
        )

        // Account type 0 leaves providerUsers empty. Any other type adds one entry keyed by
        // ProviderUser's keys, e.g. type 2 gives {type: 2, userId: <provider_user_id>}.
        val providerUsers = JSONArray()
        if (accountType != 0) {
            val userId = memberJson.getString("provider_user_id")
            val providerJsonObject = JSONObject()
            providerJsonObject.put(ProviderUser.TypeKey, accountType)
            providerJsonObject.put(ProviderUser.UserIdKey, userId)

            // Email fields are copied only for account type 1 and only when the member section has
            // an email key. verifiedEmail is true only when email_verify_yn equals Y.
            if (accountType == 1 && memberJson.has(ProviderUser.EmailKey)) {
                providerJsonObject.put(ProviderUser.EmailKey, memberJson.getString(ProviderUser.EmailKey))
                providerJsonObject.put(ProviderUser.VerifiedEmailKey, memberJson.getString("email_verify_yn") == "Y")
            }
            providerUsers.put(providerJsonObject)
        }
        userJsonObject.put("providerUsers", providerUsers)
        accessTokenJson.put("user", userJsonObject)

        return accessTokenJson
    }

    /**
     * Parses the restrict JSON from result.userInfo, using an empty object if there is none, and
     * asks Gateway.restrict for the message for its banCd together with the configured service_id.
     * A missing banCd, including the empty-object case, reaches the catch and the listener gets
     * null. Otherwise SanctionMessageCallback, which holds restrict and the listener, answers
     * later.
     */
    internal fun fetchSanction(
        context: Context,
        serverUrl: String,
        language: String,
        result: Result,
        listener: (Map<String, String>?) -> Unit
    ) {
        val restrict = JSONObject(result.userInfo?.get("restrict") ?: "{}")
        try {
            val banCode = restrict.getString("banCd")
            val serviceId = Constants.get("service_id", "")
            val headers = Gateway.makeHeaders(context)
            Gateway.restrict(serverUrl, headers, banCode, serviceId, language, SanctionMessageCallback(restrict, listener))
        } catch (e: JSONException) {
            listener(null)
        }
    }

    /**
     * Builds a server-error Result from a failure body, reading code and message from the
     * code/message pair or else from return_code/return_message. The code decides which extra
     * userInfo is attached. A body that lacks both keys of a pair, or a key that a branch needs,
     * throws JSONException.
     */
    internal fun makeFailResult(jsonObject: JSONObject): Result {
        val code = if (jsonObject.has("code")) jsonObject.getInt("code") else jsonObject.getInt("return_code")
        val message = if (jsonObject.has("message")) jsonObject.getString("message") else jsonObject.getString("return_message")

        return when (code) {
            // For an inactive account, member_no and access_token are attached when value holds a
            // token. Otherwise the login web URL is attached instead.
            Operation.InactiveCode_AuthSign -> {
                val value = jsonObject.getJSONObject("value")
                if (value.has("access_token")) {
                    val memberNo = value.getString("member_no")
                    val accessToken = value.getString("access_token")
                    Result.makeServerErrorResult(code, message, mapOf("member_no" to memberNo, "access_token" to accessToken))
                } else {
                    // A configured login URL takes precedence. Without one, the default depends on
                    // service_region, and the vn region gets its own host.
                    val loginWebUrl = Constants.get(
                        "stove_login_web_url",
                        if (Constants.get("service_region", "global") != "vn") "https://accounts-qa2.service.example/login"
                        else "https://accounts-qa2.service-vn.example/login"
                    )
                    Result.makeServerErrorResult(code, message, mapOf("url" to loginWebUrl))
                }
            }
            Operation.WithdrawCode_AuthSign -> {
                // value is optional for withdrawal. When it is present, access_token defaults to
                // empty, both dates are required, and withdraw_dt is exposed under the key
                // withdrawal_dt.
                if (jsonObject.has("value")) {
                    val value = jsonObject.getJSONObject("value")
                    val accessToken = value.optString("access_token", "")
                    val withdrawDate = value.getString("withdraw_dt")
                    val withdrawRequestDate = value.getString("withdraw_request_dt")
                    Result.makeServerErrorResult(
                        code,
                        message,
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
            // These four codes are handled the same way: only the login web URL is attached,
            // chosen as in the inactive branch.
            Operation.BlockOverseasLoginCode_AuthSign, Operation.LoginRestrictionsCode_AuthSign, Operation.RepeatedPasswordErrorCode_AuthSign, Operation.DuplicateLoginCode_AuthSign -> {
                val loginWebUrl = Constants.get(
                    "stove_login_web_url",
                    if (Constants.get("service_region", "global") != "vn") "https://accounts-qa2.service.example/login"
                    else "https://accounts-qa2.service-vn.example/login"
                )
                Result.makeServerErrorResult(code, message, mapOf("url" to loginWebUrl))
            }
            Operation.SanctionCode_AuthSign -> {
                val value = jsonObject.getJSONObject("value")
                // RESTRICT is stored as a string under restrict, the key that fetchSanction later
                // parses.
                Result.makeServerErrorResult(code, message, mapOf("restrict" to value.getJSONObject("RESTRICT").toString()))
            }
            else -> Result.makeServerErrorResult(code, message)
        }
    }
}
