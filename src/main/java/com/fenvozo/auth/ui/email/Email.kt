/*
 * Provides the email-account entry points for sign-in, registration, password change and reset,
 * email verification and remote session removal. Most public methods trace the call with the CALL
 * tag and record a captcha-submit event when the caller's header map carries a captcha token. They
 * then wrap the listener in an adapter callback and post a request task through
 * ThreadHelper.runOnDefaultThread. registerForGame, signInGame and removeAllSession instead build
 * headers and a JSON body here and call MegaGateway directly. The internal helpers build the
 * shared sign-in body and the agreed-terms object from Constants values, which fall back to the
 * defaults given at each Constants.get call.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AnotherEmailVerificationRequest
import com.fenvozo.auth.ui.CertifiedEmailTask
import com.fenvozo.auth.ui.ChangePasswordRequest
import com.fenvozo.auth.ui.ChangePasswordWithUserInfoRequest
import com.fenvozo.auth.ui.EmailLoginCallback
import com.fenvozo.auth.ui.EmailLoginForGameCallback
import com.fenvozo.auth.ui.EmailRegisterHandler
import com.fenvozo.auth.ui.EmailSignInAction
import com.fenvozo.auth.ui.EmailVerifiedFetchListener
import com.fenvozo.auth.ui.MapResultForwarder
import com.fenvozo.auth.ui.LinkVerificationRequest
import com.fenvozo.auth.ui.MemberRegistrationRequest
import com.fenvozo.auth.ui.PasswordCheckTask
import com.fenvozo.auth.ui.PasswordResetRequest
import com.fenvozo.auth.ui.RegisterMapCallback
import com.fenvozo.auth.ui.RegisterResultCallback
import com.fenvozo.auth.ui.RemoveSessionResultHandler
import com.fenvozo.auth.ui.ResetPasswordAction
import com.fenvozo.auth.ui.SignInGameAction
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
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

object Email {
    const val Domain = "com.fenvozo.auth.email"

    // 30101
    const val DoLogin = 30101

    // 49703
    const val ValidateCaptchaTokenError = 49703

    // 10124
    const val AlreadyRegisteredEmailServerError = 10124

    // 10101
    const val WrongPasswordServerError = 10101

    // 10102
    const val UnRegisteredEmailServerError = 10102

    // 10140
    const val AlreadyVerifiedEmailServerError = 10140

    // 10168
    const val InvalidPasswordRulesServerError = 10168

    // 41004
    const val InvalidPasswordRulesServerError_AuthSign = 41004

    // 10171
    const val DidNotChangeServerError = 10171

    // 43000
    const val UnRegisteredEmailServerError_AuthSign = 43000

    /**
     * Posts a ResetPasswordAction carrying the new password and the optional logout type; the
     * password goes to the task but is left out of the traced parameters.
     */
    @Deprecated(message = "Deprecated : User the api `changePassword()`")
    @JvmStatic
    fun resetPassword(
        context: Context,
        password: String,
        logoutType: String?,
        listener: (Result) -> Unit
    ) {
        Logger.trace(LogLevel.INFO, "Email.resetPassword", logTagList(LogTag.CALL), mapOf("context" to context, "logout_type" to logoutType))
        ThreadHelper.runOnDefaultThread(ResetPasswordAction(context, logoutType, password, listener))
    }

    /**
     * Posts a PasswordCheckTask that receives the password; only the context is traced.
     */
    @Deprecated(message = "Deprecated : Use the api `changePassword()`")
    @JvmStatic
    fun confirmPassword(context: Context, password: String, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Email.confirmPassword", logTagList(LogTag.CALL), mapOf("context" to context))
        ThreadHelper.runOnDefaultThread(PasswordCheckTask(context, password, listener))
    }

    /**
     * This overload takes no userInfo, so there is no captcha check and no captcha-submit event;
     * both passwords go to ChangePasswordRequest and neither is traced.
     */
    @JvmStatic
    fun changePassword(
        context: Context,
        currentPassword: String,
        changePassword: String,
        logoutType: String? = null,
        listener: (Result) -> Unit
    ) {
        Logger.trace(
            LogLevel.INFO,
            "Email.changePassword",
            logTagList(LogTag.CALL),
            mapOf("context" to context, "logout_type" to logoutType)
        )
        ThreadHelper.runOnDefaultThread(ChangePasswordRequest(context, currentPassword, changePassword, logoutType, listener))
    }

    /**
     * Works like the overload above, except that userInfo is traced, checked for a captcha token
     * and forwarded to ChangePasswordWithUserInfoRequest.
     */
    @JvmStatic
    fun changePassword(
        context: Context,
        currentPassword: String,
        changePassword: String,
        logoutType: String? = null,
        userInfo: Map<String, Any>? = null,
        listener: (Result) -> Unit
    ) {
        Logger.trace(
            LogLevel.INFO,
            "Email.changePassword",
            logTagList(LogTag.CALL),
            mapOf("context" to context, "logout_type" to logoutType, "user_info" to userInfo)
        )
        // The captcha-submit event is logged before the request is posted, so it is recorded
        // whatever the request's later outcome.
        if (checkCaptcha(userInfo)) addLogEvent(context, name = "captcha.submit", type = "changePassword")
        ThreadHelper.runOnDefaultThread(ChangePasswordWithUserInfoRequest(context, currentPassword, changePassword, logoutType, userInfo, listener))
    }

    /**
     * Posts a PasswordResetRequest for the given address; unlike verifyAnother, the address itself
     * is not traced.
     */
    @JvmStatic
    fun findPassword(context: Context, email: String, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Email.findPassword", logTagList(LogTag.CALL), mapOf("context" to context))
        ThreadHelper.runOnDefaultThread(PasswordResetRequest(context, email, listener))
    }

    /**
     * Takes no address: LinkVerificationRequest receives only the context and the listener.
     */
    @JvmStatic
    fun verify(context: Context, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Email.verify", logTagList(LogTag.CALL), mapOf("context" to context))
        ThreadHelper.runOnDefaultThread(LinkVerificationRequest(context, listener))
    }

    /**
     * Posts an AnotherEmailVerificationRequest for the given address, which is included in the
     * trace.
     */
    @JvmStatic
    fun verifyAnother(context: Context, email: String, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Email.verifyAnother", logTagList(LogTag.CALL), mapOf("context" to context, "email" to email))
        ThreadHelper.runOnDefaultThread(AnotherEmailVerificationRequest(context, email, listener))
    }

    /**
     * EmailVerifiedFetchListener adapts the three-argument listener into the callback that
     * CertifiedEmailTask uses; session may be null and is passed through unchanged.
     */
    @JvmStatic
    fun fetchVerified(
        context: Context,
        session: String?,
        listener: (result: Result, verified: Boolean?, email: String?) -> Unit
    ) {
        Logger.trace(LogLevel.INFO, "Email.fetchVerified", logTagList(LogTag.CALL), mapOf("context" to context, "session_id" to session))
        val callback = EmailVerifiedFetchListener(context, listener)
        ThreadHelper.runOnDefaultThread(CertifiedEmailTask(session, context, callback))
    }

    /**
     * Pairs EmailSignInAction with EmailLoginCallback, and both receive the same userInfo; the
     * listener gets a Result plus a string map.
     */
    @JvmStatic
    fun login(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        Logger.trace(LogLevel.INFO, "Email.login", logTagList(LogTag.CALL), mapOf("context" to context, "user_info" to userInfo))
        if (checkCaptcha(userInfo)) addLogEvent(context, name = "captcha.submit", type = "login")
        val callback = EmailLoginCallback(context, userInfo, listener)
        ThreadHelper.runOnDefaultThread(EmailSignInAction(context, email, password, userInfo, callback))
    }

    /**
     * Follows the same flow as login but with SignInGameAction and EmailLoginForGameCallback; the
     * captcha event still uses type "login", and SignInGameAction takes userInfo before the email
     * and password.
     */
    @JvmStatic
    fun loginForGame(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        Logger.trace(LogLevel.INFO, "Email.loginForGame", logTagList(LogTag.CALL), mapOf("context" to context, "user_info" to userInfo))
        if (checkCaptcha(userInfo)) addLogEvent(context, name = "captcha.submit", type = "login")
        val callback = EmailLoginForGameCallback(context, userInfo, listener)
        ThreadHelper.runOnDefaultThread(SignInGameAction(context, userInfo, email, password, callback))
    }

    /**
     * Traces only the sequence of each terms entry rather than the whole objects, then posts
     * MemberRegistrationRequest with the full list and an EmailRegisterHandler wrapping the
     * listener.
     */
    @JvmStatic
    fun register(
        context: Context,
        email: String,
        password: String,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        Logger.trace(
            LogLevel.INFO,
            "Email.register",
            logTagList(LogTag.CALL),
            mapOf(
                "context" to context,
                "user_info" to userInfo,
                "terms_of_service_list" to list.map { it.sequence }
            )
        )
        if (checkCaptcha(userInfo)) addLogEvent(context, name = "captcha.submit", type = "register")
        val callback = EmailRegisterHandler(context, userInfo, listener)
        ThreadHelper.runOnDefaultThread(
            MemberRegistrationRequest(
                context,
                email,
                password,
                userInfo,
                list,
                callback
            )
        )
    }

    /**
     * Unlike register, this builds the request on the calling thread and hands it to MegaGateway's
     * generateGUID instead of posting a task through ThreadHelper; the result reaches the listener
     * through RegisterMapCallback wrapping RegisterResultCallback.
     */
    @JvmStatic
    fun registerForGame(
        context: Context,
        email: String,
        password: String,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, Any>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        Logger.trace(
            LogLevel.INFO,
            "Email.registerForGame",
            logTagList(LogTag.CALL),
            mapOf(
                "context" to context,
                "user_info" to userInfo,
                "terms_of_service_list" to list.map { it.sequence }
            )
        )
        if (checkCaptcha(userInfo)) addLogEvent(context, name = "captcha.submit", type = "register")
        val callback = RegisterResultCallback(context, userInfo, listener)
        with(MegaGateway) {
            val baseUri = Constants.get("auth_sign_url", "https://s-api.auth.example")
            val language = Localization.getLanguageString(context)
            val headers = makeHeaders(context).toMutableMap()
            // Caller headers under userInfo["header"] are merged after the defaults, so a caller
            // key replaces any default with the same name; a missing or non-map header adds
            // nothing.
            headers.putAll(
                (userInfo?.get("header") as? Map<String, String>).orEmpty()
            )
            val jsonBody = makeBaseJsonBody(email, password)

            // The terms object is wrapped in a one-element array, e.g. agreed sequences 3 and 5
            // give terms_agree [{..., "terms_nos":[3,5], ...}].
            jsonBody.putIgnoreException("terms_agree", JSONArray().put(makeGameTermsOfServiceList(list)))
            generateGUID(
                context,
                baseUri,
                headers,
                jsonBody,
                language,
                RegisterMapCallback(callback)
            )
        }
    }

    /**
     * Builds the same headers and base body as registerForGame and adds regist_flag only when
     * userInfo contains that key.
     */
    internal fun signInGame(
        context: Context,
        email: String,
        password: String,
        userInfo: Map<String, Any>?,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        with(MegaGateway) {
            val baseUri = Constants.get("auth_sign_url", "https://s-api.auth.example")
            val language = Localization.getLanguageString(context)
            val headers = makeHeaders(context).toMutableMap()
            headers.putAll(
                (userInfo?.get("header") as? Map<String, String>).orEmpty()
            )
            val jsonBody = makeBaseJsonBody(email, password)
            if (userInfo != null && userInfo.containsKey("regist_flag")) {
                // The stored value must be a String, or this cast throws before any request is
                // sent.
                jsonBody.putIgnoreException("regist_flag", userInfo["regist_flag"] as String)
            }
            // With six arguments this call resolves to MegaGateway's signInGame, not back to this
            // five-argument method.
            signInGame(
                context,
                baseUri,
                headers,
                jsonBody,
                language,
                MapResultForwarder(listener)
            )
        }
    }

    /**
     * Maps the "environment" constant to a service id; "qa" and "qa2" share a value, and an unset
     * or unknown environment gets the same value as "live".
     */
    private fun getServiceId(): String = when (Constants.get("environment", "live")) {
        "live" -> "10"
        "dev" -> "Stove"
        "qa" -> "274"
        "qa2" -> "274"
        "sandbox" -> "222"
        else -> "10"
    }

    /**
     * Returns true only when userInfo["header"] is a map containing the key "Captcha-Token",
     * whatever its value; e.g. mapOf("header" to mapOf("Captcha-Token" to "x")) gives true, while
     * a null userInfo, a missing header or a non-map header gives false.
     */
    internal fun checkCaptcha(userInfo: Map<String, Any>?): Boolean {
        // The elvis return covers the null cases: ?.containsKey yields null when the header is
        // absent or not a map, and that null becomes false.
        return ((userInfo?.get("header") as? Map<*, *>)?.containsKey("Captcha-Token") ?: return false)
    }

    /**
     * Sends a REMOTE_LOGOUT session-removal request through MegaGateway, authorised with the
     * current access token, and reports back through RemoveSessionResultHandler.
     */
    internal fun removeAllSession(context: Context, listener: (Result) -> Unit) {
        Logger.trace(
            message = "Email.removeAllSession",
            tags = logTagList(LogTag.CALL),
            params = mapOf("context" to context)
        )

        with(MegaGateway) {
            val baseUri = Constants.get("auth_sign_url", "https://s-api.auth.example")
            // When Auth has no access token, this is null and makeHeaders receives null.
            val gatewayToken = Auth.getAccessToken()?.token
            val headers = makeHeaders(context, gatewayToken)
            val jsonBody = JSONObject()
            jsonBody.putIgnoreException("session_type", "REMOTE_LOGOUT")
            // With four arguments this call resolves to MegaGateway's removeAllSession, not back
            // to this two-argument method.
            removeAllSession(baseUri, headers, jsonBody, RemoveSessionResultHandler(context, listener))
        }
    }

    /**
     * Builds a log event whose detail holds only the arguments actually given. For example, name
     * "captcha.submit" with type "login" yields detail {"type":"login"}, and a provider adds its
     * providerCode under join_method.
     */
    internal fun addLogEvent(
        context: Context,
        name: String,
        result: Result? = null,
        provider: EmailProvider? = null,
        type: String? = null
    ) {
        val detail = JSONObject()
        if (result != null) detail.putIgnoreException("result", result.toJSONObject())
        if (type != null) detail.putIgnoreException("type", type)
        if (provider != null) detail.putIgnoreException("join_method", provider.providerCode)
        Log.add(context, LogEvent(name = name, detail = detail))
    }

    /**
     * Returns device info from CommonLog with the carrier and runningPlatformType keys removed
     * before it goes into request bodies.
     */
    internal fun getDeviceInfoWithoutCarrier(): JSONObject = CommonLog.makeDeviceInfo().apply {
        remove("carrier")
        remove("runningPlatformType")
    }

    /**
     * Builds the body shared by game sign-in and registration. It holds client and service ids
     * from Constants, provider code "SM", the trimmed device info, an optional gds_info, and the
     * credentials nested under provider_data as user_id and password.
     */
    internal fun makeBaseJsonBody(email: String, password: String): JSONObject {
        val jsonBody = JSONObject()
        jsonBody.putIgnoreException("client_id", Constants.get("market_game_id", ""))
        jsonBody.putIgnoreException("service_id", Constants.get("service_id", ""))
        jsonBody.putIgnoreException("provider_cd", "SM")
        jsonBody.putIgnoreException("device_info", getDeviceInfoWithoutCarrier())
        try {
            // JSONObject(String) throws JSONException on text that is not a JSON object, which is
            // what the catch handles; the default "{}" yields an empty gds_info.
            jsonBody.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
        } catch (e: JSONException) {
            // a malformed gds value is left out of the body
        }
        val providerData = JSONObject().apply {
            putIgnoreException("user_id", email)
            putIgnoreException("password", password)
        }
        jsonBody.putIgnoreException("provider_data", providerData)
        return jsonBody
    }

    /**
     * Collects the sequences of terms that are agreed and belong to the configured service_id. For
     * example, with service_id "A", the entries (1, agreed, "A"), (2, not agreed, "A") and (3,
     * agreed, "B") give terms_nos [1]. An empty list still produces the full object with an empty
     * terms_nos.
     */
    internal fun makeGameTermsOfServiceList(list: List<TermsOfServiceData>): JSONObject {
        val serviceId = Constants.get("service_id", "")
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val termsNos = JSONArray()

        list.forEach { data ->
            if (data.isAgreed && serviceId == data.serviceId) {
                termsNos.put(data.sequence)
            }
        }

        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("service_type", "stove.game_id")
        jsonObject.putIgnoreException("service_id", serviceId)
        jsonObject.putIgnoreException("viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
        jsonObject.putIgnoreException("platform", "MOBILE")
        jsonObject.putIgnoreException("terms_nos", termsNos)
        jsonObject.putIgnoreException("nation", nation)
        jsonObject.putIgnoreException("ip", ip)
        return jsonObject
    }

    /**
     * Has the same shape as makeGameTermsOfServiceList, but both the filter and the service_id
     * field use getServiceId(), so the id follows the environment constant rather than the
     * service_id constant.
     */
    internal fun makeStoveTermsOfServiceList(list: List<TermsOfServiceData>): JSONObject {
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val termsNos = JSONArray()

        list.forEach { data ->
            if (data.isAgreed && getServiceId() == data.serviceId) {
                termsNos.put(data.sequence)
            }
        }

        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("service_type", "stove.game_id")
        jsonObject.putIgnoreException("service_id", getServiceId())
        jsonObject.putIgnoreException("viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
        jsonObject.putIgnoreException("platform", "MOBILE")
        jsonObject.putIgnoreException("terms_nos", termsNos)
        jsonObject.putIgnoreException("nation", nation)
        jsonObject.putIgnoreException("ip", ip)
        return jsonObject
    }
}
