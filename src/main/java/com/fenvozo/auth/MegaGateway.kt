/*
 * Builds the auth HTTP calls: each appends a fixed path to the given server URL, sends the request
 * through Network tagged with the Auth module and version, and passes the caller's listener
 * wrapped in a callback class chosen per call. The white-user check is a GET; every other call
 * posts its JSON body serialized to bytes. Several calls change the caller's requestBody in place,
 * either dropping a Captcha-Token field (sometimes moving it into a header) or adding the current
 * refresh token. convert reshapes a login payload into a token-and-user object. makeFailResult
 * turns an error body into a Result whose extra map depends on the code, and fetchSanction reads
 * the "restrict" entry it stores back out.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object MegaGateway {
    /**
     * Copies the tokens and expiry under new keys, then builds a "user" object from the user and
     * member objects. access_token, expires_in, refresh_token, user and member are required:
     * getString and getJSONObject throw JSONException when they are missing, and nothing here
     * catches it.
     */
    internal fun convert(jsonObject: JSONObject): JSONObject {
        /** 토큰 값은 로그에 남기지 않는다. */
        val loggedJO = JSONObject(jsonObject.toString())
        // The copy made through toString keeps these removals off the input object, which is still
        // read below for the real token values.
        loggedJO.remove("access_token")
        loggedJO.remove("refresh_token")
        loggedJO.remove("recall_token")
        Logger.trace(null, "MegaGateway.convert", null, mapOf("json_object" to loggedJO));

        val dstJO = JSONObject()
        dstJO.put("token", jsonObject.getString("access_token"));
        dstJO.put("expires_in", jsonObject.getString("expires_in"));
        dstJO.put("refresh_token", jsonObject.getString("refresh_token"));

        // recall_token is optional; when it is absent or empty, the key is left out of the output
        // entirely.
        val recallToken = jsonObject.optString("recall_token", "");
        if (recallToken.isNotEmpty()) {
            dstJO.putIgnoreException("recall_token", recallToken);
        }

        val srcUserJO = jsonObject.getJSONObject("user");
        val srcMemberJO = jsonObject.getJSONObject("member");
        val srcDevicePolicyJO = jsonObject.optJSONObject("device_policy");

        // optInt yields 0 when account_type is missing or not a number, and 0 then counts as
        // age-verified below and is compared with each provider's type.
        val accountTypeCode = srcMemberJO.optInt("account_type");
        val dstUserJO = JSONObject();
        dstUserJO.put("userId", srcUserJO.getString("user_id"));
        // memberNumber is filled with the same user_id as userId.
        dstUserJO.put("memberNumber", srcUserJO.getString("user_id"));
        dstUserJO.put("verifiedIdentity", srcMemberJO.getString("person_verify_yn") == "Y");
        dstUserJO.put("nationality", srcMemberJO.getString("country_cd"));

        // With no device_policy, there is no registration policy and the device counts as
        // verified. With one, only device_regist_yn "N" means verified; any other value, e.g. "Y",
        // gives false.
        if (srcDevicePolicyJO == null) {
            dstUserJO.put("deviceRegistrationPolicy", false);
            dstUserJO.put("verifiedDevice", true);
        } else {
            dstUserJO.put("deviceRegistrationPolicy", true);

            /** 기기 등록 여부 정책을 이용해서 기기 인증 여부를 처리한다. */
            val deviceRegistrationYN = srcDevicePolicyJO.getString("device_regist_yn");
            dstUserJO.put("verifiedDevice", deviceRegistrationYN == "N");
        }

        // Age counts as verified for account type 0 or login country KR. Otherwise the member
        // needs an age key, whatever its value; e.g. account_type 1, login_country_cd "US" and no
        // age gives false.
        if ((accountTypeCode == 0) || (srcMemberJO.optString("login_country_cd") == "KR")) {
            dstUserJO.put("verifiedAge", true);
        } else {
            dstUserJO.put("verifiedAge", srcMemberJO.has("age"));
        }

        val srcUserProviderJA = srcUserJO.optJSONArray("providers");
        val dstUserProviderJA = JSONArray()
        // A missing providers array yields an empty providerUsers array, and entries that are not
        // objects are skipped.
        if (srcUserProviderJA != null) {
            for (i in 0 until srcUserProviderJA.length()) {
                val srcProviderJO = srcUserProviderJA.optJSONObject(i)
                if (srcProviderJO != null) {
                    val providerCode = srcProviderJO.optString("provider_cd");
                    val userId = srcProviderJO.optString("provider_user_id")
                    val typeCode = srcProviderJO.optInt("account_type");
                    val usageCode = srcProviderJO.optString("provider_type")

                    val dstProviderJO = JSONObject();
                    dstProviderJO.put("code", providerCode);
                    dstProviderJO.put("type", typeCode);
                    dstProviderJO.put("userId", userId);
                    dstProviderJO.put("isMain", usageCode == "MAIN");
                    // isLogin marks each provider whose account_type equals the member's; when
                    // either value is missing, both default to 0 and can still match.
                    dstProviderJO.put("isLogin", accountTypeCode == typeCode);
                    // Only a MAIN provider of type 1 gets the member's email. email_verify_yn must
                    // then be present, or getString throws.
                    if ((usageCode == "MAIN") && (typeCode == 1)) {
                        dstProviderJO.put("email", srcMemberJO.optString("email"));
                        dstProviderJO.put("verifiedEmail", srcMemberJO.getString("email_verify_yn") == "Y");
                    }
                    dstUserProviderJA.put(dstProviderJO);
                }
            }
        }

        dstUserJO.put("providerUsers", dstUserProviderJA);

        dstJO.put("user", dstUserJO);

        return dstJO;
    }

    /**
     * Calls the maintenance white-user check for the GAME category with this service and device.
     * The parameters are joined into the query as given, and listener, which takes a Boolean, is
     * wrapped in WhiteUserCheckCallback.
     */
    fun fetchWhiteListUser(serverUrl: String, serviceId: String, deviceId : String, headers: Map<String, String>, listener: (whiteuser: Boolean) -> Unit) {
        val url = serverUrl + "/maintenance/v2.0/whiteuser/check" +
                "?category=GAME" +
                "&service_id1=" + serviceId +
                "&device_id=" + deviceId

        Network.performRequest(
            Request(
                url,
                HttpMethod.GET,
                type = "application/json",
                headers = headers).setModule("Auth").setVersion("2.9.1"),
            listener = WhiteUserCheckCallback(listener)
        )
    }

    /**
     * A non-empty Captcha-Token in the body is sent as a request header instead of a body field.
     * toMutableMap copies headers, so the caller's map is left unchanged, but requestBody loses
     * the field.
     */
    fun gameMember(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (result: Result) -> Unit) {
        val url = serverUrl + "/mauth/v5/member";

        var captchaTokenValue = "";
        if (requestBody.optString("Captcha-Token").isNotEmpty()) {
            /** 이후에 이 값이 자동 전송되지 않도록 하기 위해서 제거한다. */
            captchaTokenValue = requestBody.optString("Captcha-Token")
            requestBody.remove("Captcha-Token")
        }

        val requestHeaders = headers.toMutableMap()

        if (captchaTokenValue.isNotEmpty()) {
            requestHeaders["Captcha-Token"] = captchaTokenValue
        }

        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = requestHeaders
            ).setModule("Auth").setVersion("2.9.1"),
            listener = ServerResponseParser(
                listener
            )
        )
    }

    /**
     * Adds the refresh token of Auth's current access token to the body, which changes the
     * caller's requestBody. The response goes to MegaGatewayCallback.
     */
    fun linkGameChannel(context: Context, serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, language : String, listener: (result: Result, data: JSONObject?) -> Unit) {
        val url = serverUrl + "/sign/v1.0/game/link_channel";

        val refreshToken = Auth.getAccessToken()?.refreshToken;
        requestBody.putIgnoreException("refresh_token", refreshToken)

        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = headers
            ).setModule("Auth").setVersion("2.9.1"),
            listener = MegaGatewayCallback(
                listener,
                context,
                language
            )
        )
    }

    /**
     * Posts the body as given with the caller's headers; unlike linkGameChannel, no refresh token
     * is added.
     */
    fun linkGameMember(context: Context, serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, language: String, listener: (result: Result, data: JSONObject?) -> Unit) {
        val url = serverUrl + "/sign/v1.0/game/link_member";

        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = headers
            ).setModule("Auth").setVersion("2.9.1"),
            listener = GatewayResponseHandler(
                listener,
                context,
                language
            )
        )
    }

    /**
     * Headers come from Gateway.makeHeaders rather than from the caller. A Captcha-Token body
     * field is moved into those headers, as in gameMember, and the response goes to
     * GatewayResponseHandlerRetry.
     */
    fun login(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language : String,
        listener: (result: Result, response: JSONObject?) -> Unit
    ) {
        val url = serverUrl + "/sign/v2.1/game/signin";

        var captchaTokenValue = "";
        if (requestBody.optString("Captcha-Token").isNotEmpty()) {
            /** 이후에 이 값이 자동 전송되지 않도록 하기 위해서 제거한다. */
            captchaTokenValue = requestBody.optString("Captcha-Token")
            requestBody.remove("Captcha-Token")
        }

        // toMutableMap gives a copy, so adding the captcha header does not change the map that
        // makeHeaders returned.
        val headers = Gateway.makeHeaders(context).toMutableMap();

        if (captchaTokenValue.isNotEmpty()) {
            headers["Captcha-Token"] = captchaTokenValue;
        }

        Network.performRequest(
            Request(
                url = url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = headers
            ).setModule("Auth").setVersion("2.9.1"),
            listener = GatewayResponseHandlerRetry(
                listener,
                context,
                language
            )
        )
    }

    /**
     * Posts the body unchanged with Gateway headers, and GatewaySanctionHandler receives the
     * response.
     */
    fun refreshLogin(context: Context, serverUrl: String, requestBody: JSONObject, language: String, listener: (result: Result, data: JSONObject?) -> Unit) {
        val url = serverUrl + "/sign/v2.0/game/refresh";

        val headers = Gateway.makeHeaders(context);

        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = headers
            ).setModule("Auth").setVersion("2.9.1"),
            listener = GatewaySanctionHandler(
                listener,
                context,
                language
            )
        )
    }

    /**
     * The Captcha-Token field is dropped from the body, but unlike login and gameMember it is not
     * sent as a header.
     */
    fun registerGUID(context: Context, serverUrl: String, requestBody: JSONObject, language: String, listener: (result: Result, response: JSONObject?) -> Unit) {
        val url = serverUrl + "/sign/v2.0/game/user";

        val headers = Gateway.makeHeaders(context);

        /** 이후에 이 값이 자동 전송되지 않도록 하기 위해서 제거한다. */
        if (requestBody.optString("Captcha-Token").isNotEmpty()) {
            requestBody.remove("Captcha-Token")
        }

        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = headers
            ).setModule("Auth").setVersion("2.9.1"),
            listener = GatewayResponseHandler2(
                listener,
                context,
                language
            )
        )
    }

    /**
     * Handles the refresh token the same way as linkGameChannel, but posts to del_channel and
     * hands the response to GatewayResponseParser.
     */
    fun unlinkGameChannel(context: Context, serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, language : String, listener: (result: Result, data: JSONObject?) -> Unit) {
        val url = serverUrl + "/sign/v1.0/game/del_channel";

        val refreshToken = Auth.getAccessToken()?.refreshToken;
        requestBody.putIgnoreException("refresh_token", refreshToken)

        Network.performRequest(
            Request(
                url,
                HttpMethod.POST,
                requestBody.toString().toByteArray(),
                type = "application/json",
                headers = headers
            ).setModule("Auth").setVersion("2.9.1"),
            listener = GatewayResponseParser(
                listener,
                context,
                language
            )
        )
    }

    /**
     * Reads the "restrict" JSON string that makeFailResult stores for the sanction code, then
     * looks up that ban through Gateway.restrict. A missing entry becomes "{}", which has no
     * banCd, so getString throws and listener gets null without any request.
     */
    internal fun fetchSanction(context: Context, serverUrl: String, language: String, result: Result, listener: (Map<String, String>?) -> Unit) {
        val restrict = result.userInfo?.get("restrict") ?: "{}"
        // This parse runs before the try, so a restrict string that is not valid JSON throws out
        // of this method instead of reaching listener.
        val restrictJO = JSONObject(restrict)
        try {
            val banCode = restrictJO.getString("banCd")
            val serviceId = Constants.get("service_id", "")
            val headers = Gateway.makeHeaders(context)
            Gateway.restrict(serverUrl, headers, banCode, serviceId, language, SanctionCallback(restrictJO, listener))
        } catch (exception: JSONException) {
            listener(null)
        }
    }

    /**
     * The body must hold message and code, and the code decides which extra fields go into the
     * Result. The inactive, sub-used and sanction cases call getJSONObject("value") and throw when
     * value is absent; only the withdraw case checks for it first.
     */
    internal fun makeFailResult(jsonObject: JSONObject): Result {
        val message = jsonObject.getString("message")
        val code = jsonObject.getInt("code")

        return when (code) {
            Operation.InactiveCode_AuthSign -> {
                val valueJO = jsonObject.getJSONObject("value")
                // An inactive account that comes with an access token returns member_no and the
                // token; without a token, it returns the login web URL instead.
                if (valueJO.has("access_token")) {
                    val memberNo = valueJO.getString("member_no")
                    val accessToken = valueJO.getString("access_token")
                    Result.makeServerErrorResult(code, message, mapOf("member_no" to memberNo, "access_token" to accessToken))
                } else {
                    // A configured login web URL takes priority. Otherwise service_region "vn"
                    // picks its own default, and any other region, including the "global"
                    // fallback, picks the other one.
                    val loginUrl = Constants.get(
                        "stove_login_web_url",
                        if (Constants.get("service_region", "global") != "vn") "https://accounts.global-region.example/login" else "https://accounts.vn-region.example/login"
                    )
                    Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
                }
            }
            Operation.WithdrawCode_AuthSign -> {
                if (jsonObject.has("value")) {
                    val valueJO = jsonObject.getJSONObject("value")
                    // access_token is optional and defaults to empty, while both dates are
                    // required. The date read from withdraw_dt is stored under the key
                    // withdrawal_dt.
                    val accessToken = valueJO.optString("access_token", "")
                    val withdrawDate = valueJO.getString("withdraw_dt")
                    val withdrawRequestDate = valueJO.getString("withdraw_request_dt")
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
            // All four of these codes return only the login web URL, chosen the same way as in the
            // inactive case.
            Operation.BlockOverseasLoginCode_AuthSign, Operation.LoginRestrictionsCode_AuthSign, Operation.RepeatedPasswordErrorCode_AuthSign, Operation.DuplicateLoginCode_AuthSign -> {
                val loginUrl = Constants.get(
                    "stove_login_web_url",
                    if (Constants.get("service_region", "global") != "vn") "https://accounts.global-region.example/login" else "https://accounts.vn-region.example/login"
                )
                Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
            }
            Operation.AlreadySubUsedCode -> {
                // provider_cd defaults to empty, but value itself must be present.
                val providerCode = jsonObject.getJSONObject("value").optString("provider_cd", "")
                Result.makeServerErrorResult(code, message, mapOf("provider_cd" to providerCode))
            }
            Operation.SanctionCode_AuthSign -> {
                val valueJO = jsonObject.getJSONObject("value")
                // The RESTRICT object is stored as a JSON string under "restrict", which
                // fetchSanction parses back.
                Result.makeServerErrorResult(code, message, mapOf("restrict" to valueJO.getJSONObject("RESTRICT").toString()))
            }
            else -> Result.makeServerErrorResult(code, message)
        }
    }
}
