/*
 * Holds the process-wide member authentication state: the cached access token, three coroutine
 * timers (play time, heartbeat, token refresh), and the builders for sign-up and sign-in request
 * bodies. Each public entry point writes a call trace, then hands the work to a task on the
 * default thread through ThreadHelper, and results come back to the caller through wrapper
 * callbacks. The central path is setAccessToken(context, token): it persists the token, sets the
 * log user info (which also starts the play timer), caches the token, starts the refresh timer,
 * records login history and notifies AuthObserver. deleteAccessToken undoes that path. The
 * play-time fields are shared by runGamePlayTimer, cancelGamePlayTimer and the reset paths, and
 * the activity lifecycle callbacks drive them on foreground and background changes.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.network.NetworkObserver
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Auth {
    /**
     * Result codes under Domain. In this object only AuthConfigurationError and UnauthorizedError
     * are put into a Result.
     */
    const val AppUpdateError = 30004
    const val AuthConfigurationError = 30001
    /**
     * Several of these key constants share their text with the literal keys passed to
     * Constants.get below, such as "auth_sign_url", "mega_gateway_url", "service_id" and
     * "market_game_id".
     */
    const val AuthSignServerUrlKey = "auth_sign_url"
    const val ClientIdKey = "client_id"
    const val DefaultAuthSignUrl = "https://auth-sign.example"
    const val DefaultGatewayUrl = "https://api.gateway.example"
    const val DefaultServerUrl = "https://api.gateway.example"
    const val Domain = "com.fenvozo.auth"
    const val EmailProviderType = 1
    const val GatewayUrlKey = "gateway_url"
    const val GdsInfoKey = "gds_info"
    const val GuestProviderCode = "SG"
    const val GuestProviderType = 0
    const val MaintenanceError = 30003
    const val MarketGameIdKey = "market_game_id"
    const val ModuleName = "MemberAuth"
    const val ProviderCodeKey = "provider_cd"
    const val ProviderDataKey = "provider_data"
    const val RefreshTokenKey = "refresh_token"
    const val ServerUrlKey = "mega_gateway_url"
    const val ServiceIdKey = "service_id"
    const val UnauthorizedError = 30002

    internal var isInitialized: Boolean = false
    internal var tokenRefreshJob: Job? = null
    internal var heartbeatJob: Job? = null
    /**
     * Set by the activity lifecycle callbacks when the app goes to the background. While it is
     * true, runGamePlayTimer stops the timer and keeps the accumulated seconds.
     */
    internal var isDeactivated: Boolean = false
    internal var gamePlayTimerJob: Job? = null

    /**
     * Only one listener is held at a time. The play-time coroutine calls it on a
     * Dispatchers.Default thread, not on the main thread.
     */
    internal var playTimeListener: ((Map<String, String>)->Unit)? = null
    private var isFirstPlayTime: Boolean = true
    internal var playTimeMessage: String = ""
    internal var firstPlayTimeMessage: String = ""

    internal var zone: String? = null

    internal var gamePlayStartTime: Long = 0L   // 플레이 시작 시각 (SystemClock.elapsedRealtime)
    internal var accumulatedPlayTime: Long = 0L // 누적 플레이 시간 (초)
    internal var playTimeSequence: Int = 1      // seq 값 (1, 2, 3,...)
    private const val defaultDailyPlayLimitSec = 1800

    /**
     * The localized text is read once, on first access, and the same Result is reused afterwards,
     * so a later language change does not show up here.
     */
    val unauthorizedErrorResult: Result by lazy {
        Result(Domain, UnauthorizedError, Localization.getLocalizedString(Domain, "TOKEN_INVALID"))
    }

    internal var accessToken: AccessToken? = null

    internal fun runGamePlayTimer(token: AccessToken?) {

        // The play-time limit applies only when service_region is "vn". Otherwise the method
        // returns without touching any timer state.
        if(isVtcoBuild() == false) return
        
        // Deactivation keeps the counters so that time resumes on return to the foreground. A
        // missing token wipes them.
        if (isDeactivated || token?.hasToken() != true) {
            if (token?.hasToken() != true) {
                // The start time is zeroed before cancelGamePlayTimer runs so that the call does
                // not fold this session's seconds back into the total that was just cleared.
                gamePlayStartTime = 0L
                accumulatedPlayTime = 0
                playTimeSequence = 1
            }
            cancelGamePlayTimer()
            return
        }

        val limitSec = Constants.get("daily_play_limit_sec", defaultDailyPlayLimitSec)
        // A zero or negative limit turns the check off. cancelGamePlayTimer still folds the
        // running session into accumulatedPlayTime.
        if (limitSec <= 0) {
            cancelGamePlayTimer()
            return
        }

        // 기존 타이머가 돌고 있으면 스킵
        if (gamePlayTimerJob?.isActive == true) return

        // The start time is reset only when no job is running. Resetting it under a live job would
        // lose seconds not yet folded into accumulatedPlayTime.
        gamePlayStartTime = SystemClock.elapsedRealtime()

        // ErrorNotifier is posted only once per reset cycle. isFirstPlayTime goes back to true
        // only through setLogUserInfo(null) and resetGamePlayTime.
        if (isFirstPlayTime) {
            ThreadHelper.runOnUiThread(ErrorNotifier)
            isFirstPlayTime = false
        }

        // The loop stops when the job is cancelled or when the captured token stops reporting a
        // token. It checks once a minute, so a threshold may be noticed up to about 60 seconds
        // after it is crossed.
        gamePlayTimerJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive && token?.hasToken() == true) {
                // Only the current session counts from gamePlayStartTime, and earlier sessions
                // come from accumulatedPlayTime. Example: 1500 accumulated plus 400 elapsed gives
                // 1900, which is at least 1 × 1800, so the notice fires.
                val totalElapsedSec = (SystemClock.elapsedRealtime() - gamePlayStartTime) / 1000

                val currentSessionPlayTime = accumulatedPlayTime + totalElapsedSec

                // With limitSec 1800 and sequence 1, this fires once 1800 seconds have
                // accumulated. It fires next at 3600, then 5400.
                if (currentSessionPlayTime >= (playTimeSequence*limitSec)) {
                    // The sequence advances even when no listener is set, so thresholds passed
                    // without a listener are not replayed later.
                    playTimeListener?.let {

                        // The format string gets the threshold as whole minutes and remaining
                        // seconds, using integer division. A limit of 1850 at sequence 1 gives 30
                        // and 50. A limit of 1800 gives 30 and 0.
                        val message = String.format(
                            playTimeMessage,
                            (playTimeSequence*limitSec) / 60,
                            ((playTimeSequence*limitSec) % 60)
                        )

                        it( mapOf("status" to "limit_exceeded", "message" to message))
                    }
                    // Only one threshold is passed per tick. If a resumed total of 3700 is already
                    // past two thresholds, the second notice waits one more minute.
                    playTimeSequence++
                }

                // 60초 대기
                delay(60_000)
            }
        }
    }

    @JvmStatic
    fun getAccessToken(): AccessToken? {
        // Returns the in-memory cache only. It is filled through setAccessToken and cleared by
        // deleteAccessToken.
        return accessToken
    }

    @JvmStatic
    fun activateAccount(
        context: Context,
        memberNumber: Long,
        token: String,
        listener: (Result)->Unit
    ) {
        // 로그
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.activateAccount",
            logTagList(LogTag.CALL),
            mapOf(
                "context" to context.toString(),
                "member_number" to memberNumber,
                "token" to "***",
            )
        )

        // The caller's listener runs before the completion trace is written.
        val wakeupListener = { result: Result ->
            listener(result)
            // 로그
            Logger.trace(LogLevel.INFO, "~~MemberAuth.activateAccount", null, mapOf("result" to result))
        }

        // The result goes from WakeupRequest through ActivateAccountCallback to wakeupListener.
        val task = WakeupRequest(context, token, memberNumber, ActivateAccountCallback(context, memberNumber, wakeupListener))

        ThreadHelper.runOnDefaultThread(task)
    }

    @JvmStatic
    fun cancelWithdrawal(
        context: Context,
        token: String,
        listener: (Result)->Unit
    ) {
        // 로그
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.cancelWithdrawal",
            logTagList(LogTag.CALL),
            mapOf(
                "context" to context.toString(),
                "token" to "***"
            )
        )

        val completion = { result: Result ->
            listener(result)

            Logger.trace(LogLevel.INFO, "~~MemberAuth.cancelWithdrawal", null, mapOf("result" to result))
        }

        // The result goes from UnregisterTask through CancelWithdrawalCallback to completion.
        val task = UnregisterTask(context, token, CancelWithdrawalCallback(context, completion))

        ThreadHelper.runOnDefaultThread(task)
    }

    internal fun setLogUserInfo(context: Context, token: AccessToken?) {
        Logger.updatePolicy()

        // A null token clears the user info in both loggers and resets all play-time state, the
        // same as resetGamePlayTime.
        if (token == null) {
            Log.setUserInfo(context, JSONObject())
            Logger.setUserInfo(null)
            gamePlayTimerJob?.cancel()
            gamePlayTimerJob = null
            isFirstPlayTime = true
            gamePlayStartTime = 0L
            accumulatedPlayTime = 0L
            playTimeSequence = 1
            return
        }
        // Every token update passes through here, so setting a token also tries to start the
        // play-time timer.
        runGamePlayTimer(token)
        // Only the first provider user is reported. With none, the oauth_type and provider_code
        // keys are left out.
        val providerUser = token.user.providerUsers.firstOrNull()

        // SDK log
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("token", token.token)
        jsonObject.putIgnoreException("user_id", token.user.userId)
        token.user.gameProfile?.let {
            it.characterNumber?.let { jsonObject.putIgnoreException("character_no", it) }
            it.world?.let {
                jsonObject.putIgnoreException("world_id", it)
            }
        }
        providerUser?.let { jsonObject.putIgnoreException("oauth_type", it.type.toString()) }

        // 토큰은 트레이스 로그에 남기지 않음
        val traceUserInfo = JSONObject(jsonObject.toString())
        traceUserInfo.remove("token")
        Logger.trace(null, "MemberAuth.setLogUserInfo", null, mapOf("user_info" to traceUserInfo))

        Log.setUserInfo(context, jsonObject)

        // Logger receives its own key names (member_no, provider_code), and here the character
        // number is stored as a string.
        val logUserInfo = JSONObject()
        logUserInfo.putIgnoreException("member_no", token.user.userId)
        providerUser?.let { logUserInfo.putIgnoreException("provider_code", it.type.toString()) }
        token.user.gameProfile?.let {
            it.characterNumber?.let { logUserInfo.putIgnoreException("character_no", "$it") }
            it.world?.let { logUserInfo.putIgnoreException("world_id", it) }
        }
        Logger.setUserInfo(logUserInfo)
    }

    internal fun addLoginHistory(context: Context, token: AccessToken) {
        // Guest logins are never recorded.
        if (token.user.isGuest == false) {
            // Non-guest tokens need at least one provider user, because first() throws
            // NoSuchElementException on an empty list.
            val providerUser = token.user.providerUsers.first()
            // Email logins also store the refresh token, email and member number. Other provider
            // types store only the type.
            val history = if (providerUser.type == Auth.EmailProviderType) {
                LoginHistory(
                    providerUser.type,
                    token.refreshToken,
                    providerUser.email,
                    token.user.memberNumber
                )
            } else {
                LoginHistory(providerUser.type)
            }

            AccessToken.addLoginHistory(context, history)
        }
    }

    /**
     * Updates the cache only. It does not save to storage, start timers, set log info or notify
     * observers.
     */
    fun setAccessToken(token: AccessToken?) {
        accessToken = token
    }

    internal fun cancelGamePlayTimer() {
        if (gamePlayStartTime > 0L) {
            val elapsed = ((SystemClock.elapsedRealtime() - gamePlayStartTime) / 1000).toInt()
            accumulatedPlayTime += elapsed //(이전 플레이 시간 + 이번 플레이 시간)
            gamePlayStartTime = 0L
        }
        gamePlayTimerJob?.cancel()
        gamePlayTimerJob = null
    }

    internal fun resetGamePlayTime() {
        gamePlayTimerJob?.cancel()
        gamePlayTimerJob = null
        isFirstPlayTime = true
        gamePlayStartTime = 0L
        accumulatedPlayTime = 0L
        playTimeSequence = 1
    }

    internal fun cancelHeartbeatTimer() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    internal fun runHeartbeatTimer(context: Context) {
        // The previous job is cancelled first so that only one heartbeat loop runs. The period
        // defaults to 300 seconds when heartbeat_sec is not set.
        heartbeatJob?.cancel()
        heartbeatJob = null

        val heartbeatSec = Constants.get("heartbeat_sec", 300)
        heartbeatJob = CoroutineScope(Dispatchers.Default).launch {
            HeartbeatScheduler(heartbeatSec, context).run()
        }
    }

    internal fun cancelTokenRefreshTimer() {
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null
    }

    @JvmStatic
    fun setAccessToken(context: Context, accessToken: AccessToken) {
        // The change listener is attached before saving, so the token carries its save action from
        // the first write onward.
        val accessTokenChangedListener = AccessTokenSaveAction(context)
        accessToken.accessTokenChangedListener =  accessTokenChangedListener
        accessToken.saveAtStorage(context = context)

        // 사용자 정보 설정
        setLogUserInfo(context, accessToken)

        // 캐시 데이터 갱신
        setAccessToken(accessToken)

        // Must run after the cache update above, because runTokenRefreshTimer reads
        // getAccessToken(). Run earlier, it would see the old token, or none.
        runTokenRefreshTimer(context)

        // 인증 성공 이력 추가
        addLoginHistory(context, accessToken)

        // Observers are notified on every call, even for the same token. The internal overload
        // notifies only when isChanged is true.
        AuthObserver.callback()
    }

    internal fun setAccessToken(context: Context, accessToken: AccessToken, isChanged: Boolean) {
        accessToken.accessTokenChangedListener = AccessTokenSaveAction(context)
        accessToken.saveAtStorage(context = context)

        // 사용자 정보 설정
        setLogUserInfo(context, accessToken)

        // 캐시 데이터 갱신
        setAccessToken(accessToken)

        runTokenRefreshTimer(context)

        // Without a change, the token is still saved, cached and given a fresh refresh timer, but
        // no login history is written and observers are not notified.
        if (isChanged) {
            // 인증 성공 이력 추가
            addLoginHistory(context, accessToken)

            AuthObserver.callback()
        }
    }

    internal fun deleteAccessToken(context: Context) {
        Logger.trace(null, "MemberAuth.deleteAccessToken", null, mapOf("context" to context.toString()))

        // Taken before the cache is cleared, so a second logout with no token does not notify
        // observers again.
        val isChanged = accessToken != null
        setAccessToken(null)
        // The null path also cancels the play timer and resets its counters and first-time flag.
        setLogUserInfo(context, null)

        // 저장소의 토큰 삭제
        AccessToken.deleteFromStorage(context)

        tokenRefreshJob?.cancel()
        tokenRefreshJob = null

        if (isChanged) {
            AuthObserver.callback()
        }
    }

    // 탈퇴한 이메일 계정의 로그인 이력 삭제
    internal fun deleteLoginHistoriesForWithdrawal(context: Context) {
        // Reads the cached token, so nothing is deleted once the token has been cleared.
        val providerUser = accessToken?.user?.providerUsers?.firstOrNull()
        if (providerUser != null && providerUser.type == EmailProviderType) {
            // Only the first history whose type and email match is removed.
            val history = AccessToken.getLoginHistories(context).firstOrNull {
                it.providerType == providerUser.type && it.email == providerUser.email
            }
            if (history != null) {
                AccessToken.deleteLoginHistories(context, listOf(history))
            }
        }
    }

    // 지역 설정이 없을 때 기본값 적용
    internal fun fallbackConstantsPatch() {
        // The region is filled first because the view area default below depends on it. A missing
        // region becomes "global", which then yields "STC_REMO".
        if (Constants.constants.optString("service_region", "").isEmpty()) {
            Constants.constants.put("service_region", "global")
        }
        if (Constants.constants.optString("viewarea_id", "").isEmpty()) {
            val viewAreaId = if (Constants.constants.optString("service_region", "global") == "vn") "STC_REMO_VN" else "STC_REMO"
            Constants.constants.put("viewarea_id", viewAreaId)
        }
    }

    internal fun getAppUpdate(): JSONObject? {
        val updateConfig = Constants.get("update_config", "")
        // Empty text or malformed JSON both give null, and the parse error is dropped.
        if (updateConfig.isNotEmpty()) {
            try {
                return JSONObject(updateConfig)
            } catch (e: JSONException) {

            }
        }
        return null
    }

    // 1: 강제 업데이트, 2: 선택 업데이트, 3: 업데이트 정보 없음
    internal fun getAppVersionStatus(appUpdate: JSONObject?): Int {
        if (appUpdate != null) {
            try {
                // An object whose update_type is "ENFORCE_UPDATE" gives 1, any other value gives
                // 2, and a missing key throws and falls through to 3.
                return if (appUpdate.getString("update_type") == "ENFORCE_UPDATE") 1 else 2
            } catch (e: JSONException) {

            }
        }
        return 3
    }

    internal fun getAuthConfigurationErrorResult(message: String): Result {
        return Result(Domain, AuthConfigurationError, message)
    }

    internal fun getZone(context: Context): String? {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Read from the application's manifest meta-data. It is null when there is no meta-data
        // bundle or no such entry.
        return applicationInfo.metaData?.getString("com.fenvozo.environment")
    }

    internal fun checkMaintenance(context: Context, listener: (Boolean, String) -> Unit) {
        val maintenanceConfig = Constants.get("maintenance_config", "")
        // With no maintenance config, no request is made and the listener gets false together with
        // the empty config.
        if (maintenanceConfig.isEmpty()) {
            listener(false, maintenanceConfig)
        } else {
            // The whitelist answer reaches the listener through BooleanForwarder and then
            // NegatedBooleanHandler, together with maintenanceConfig.
            val maintenanceResultHandler = NegatedBooleanHandler(listener, maintenanceConfig)
            val serverUrl = Constants.get("mega_gateway_url", DefaultServerUrl)
            val headers = mapOf("Accept-Language" to Localization.getLanguageString(context))
            val deviceId = Utils.getDeviceId(context)
            val serviceId = Constants.get("service_id", "")
            MegaGateway.fetchWhiteListUser(serverUrl, serviceId, deviceId, headers, BooleanForwarder(maintenanceResultHandler))
        }
    }

    internal fun setLifecycleCallback(activity: Activity) {
        val applicationContext = activity.applicationContext
        // The callbacks keep the application context, not the activity, and drive deactivation and
        // reactivation of the timers.
        activity.application.registerActivityLifecycleCallbacks(AuthActivityLifecycleCallbacks(applicationContext))
    }

    internal fun setNetworkObserver() {
        NetworkObserver.observe(NetworkChangeHandler)
    }

    @JvmStatic
    fun initialize(activity: Activity,  listener: (Result)->Unit) {
        // 로그
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.initialize",
            logTagList(LogTag.CALL),
            mapOf("activity" to activity)
        )

        // This overload passes no version, so AuthInitAction receives null. Results reach the
        // listener through InitializeResultHandler.
        val task = AuthInitAction(activity.applicationContext, InitializeResultHandler(activity, listener), this, null, activity)

        ThreadHelper.runOnDefaultThread(task)
    }

    @JvmStatic
    fun initialize(activity: Activity,  version: String, listener: (Result)->Unit) {
        // 로그
        Logger.trace(
            LogLevel.INFO, "MemberAuth.initialize", logTagList(LogTag.CALL),
            mapOf("activity" to activity, "version" to version)
        )

        // Same initialization task, but with the version and InitializeWithTokenHandler in place
        // of InitializeResultHandler.
        val task = AuthInitAction(activity.applicationContext, InitializeWithTokenHandler(activity, version, listener), this, version, activity)

        ThreadHelper.runOnDefaultThread(task)
    }

    @JvmStatic
    fun isVtcoBuild(): Boolean {
        // Reads the same service_region value that fallbackConstantsPatch defaults to "global".
        return Constants.get("service_region", "global") == "vn"
    }

    @JvmStatic
    fun login(activity: Activity, provider: Provider, listener: (Result, AccessToken?)->Unit) {
        // 로그
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.login",
            logTagList(LogTag.CALL),
            mapOf("activity" to activity, "provider_code" to provider.providerCode)
        )

        // The result goes from ProviderLoginStarter through ProviderLoginCallback to the caller's
        // listener.
        val wrappedListener = ProviderLoginCallback(activity, provider, listener)

        // 스레드 전환
        val task = ProviderLoginStarter( activity, wrappedListener, provider)

        ThreadHelper.runOnDefaultThread(task)
    }

    @JvmStatic
    fun logout(context: Context) {
        // 로그
        Logger.trace(LogLevel.INFO, "MemberAuth.logout", null, mapOf("context" to context.toString()))

        // Read before deleteAccessToken clears the cache, so the logout log entry still carries
        // the member number.
        val memberNumber = getAccessToken()?.user?.memberNumber

        addAuthLog(context, "logout", memberNumber = memberNumber)

        // 전역 데이터 삭제
        deleteAccessToken(context)
    }

    @JvmStatic
    fun register(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: (Result, AccessToken?)->Unit
    ) {
        // 로그
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.register",
            logTagList(LogTag.CALL),
            mapOf(
                "activity" to activity,
                "provider_code" to provider.providerCode,
                "terms_of_service_list" to list.map { it.sequence })
        )

        // Only the terms' sequence numbers are traced. The terms list itself goes to
        // ProviderLoginTask.
        val wrappedListener = RegisterCallback(activity, provider, listener)

        // 스레드 전환
        val task = ProviderLoginTask(provider, activity, wrappedListener, list)

        ThreadHelper.runOnDefaultThread(task)
    }

    @JvmStatic
    fun setPlayTimeListener(context: Context, listener: (Map<String, String>) -> Unit) {
        // Replaces any earlier listener. It is invoked from the background timer coroutine.
        playTimeListener = listener
    }

    /**
     * The time message is a format string that receives two integers, minutes and seconds. Its
     * placeholders must accept them, or String.format throws inside the timer coroutine.
     */
    fun setPlayTimeMessage(firstTimeMessage: String, timeMessage: String) {
        firstPlayTimeMessage = firstTimeMessage
        playTimeMessage = timeMessage
    }

    @JvmStatic
    fun withdraw(
        context: Context,
        listener: (Result)->Unit
    ) {
        // 로그
        Logger.trace(LogLevel.INFO, "MemberAuth.withdraw", logTagList(LogTag.CALL), mapOf("context" to context.toString()))

        // The result goes from WithdrawalRequestAction through WithdrawResultHandler to the
        // caller's listener.
        val completion = WithdrawResultHandler(context, listener)

        val task = WithdrawalRequestAction(context, completion)

        ThreadHelper.runOnDefaultThread(task)
    }

    internal fun doJoin(
        context: Context,
        joinType: Int,
        providerLoginMap: Map<String, String>,
        list: List<TermsOfServiceData>,
        birth: String,
        nation: String,
        emailVerifyToken: String,
        listener: (Result, AccessToken?) -> Unit
    ) {
        // The join request goes to the auth_sign_url address, not the gateway URL.
        val megaGatewayUrl = Constants.get("auth_sign_url", DefaultAuthSignUrl)
        val deviceLanguage = Localization.getLanguageString(context)

        val headers = Gateway.makeHeaders(context, language = deviceLanguage)
        val body = JSONObject()

        body.putIgnoreException("game_version", Utils.getAppVersion(context))
        body.putIgnoreException("join_type", joinType)
        body.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
        // "user_id" is renamed to member_id, and both captcha keys become Captcha-Token, so when
        // both are present the later one in map order wins. Any other key is copied as is.
        for ((key, input) in providerLoginMap) {
            when (key) {
                "user_id" -> body.putIgnoreException("member_id", input)
                "Captcha-Token" -> body.putIgnoreException("Captcha-Token", input)        // 회원가입시 캡차 적용
                "SignUpCaptchaKey" -> body.putIgnoreException("Captcha-Token", input)
                "password" -> body.putIgnoreException("password", input)
                "fb_account_list" -> {
                    // An fb_account_list that is not a valid JSON array is left out without any
                    // error.
                    try {
                        body.putIgnoreException("fb_account_list", JSONArray(input))
                    } catch (e: JSONException) {

                    }
                }
                else -> body.putIgnoreException(key, input)
            }
        }

        val serviceId = Constants.get("service_id", "")
        val nationString = Constants.get("nation", "")
        val ipVal = Constants.get("ip", "")

        val stoveAgreeTermsList = JSONArray()
        val marketAgreeTermsList = JSONArray()
        // Agreed terms are split by service id. With serviceId "A" and agreed terms (A,1) and
        // (B,2), plus an unagreed (A,3), the first list is [1] and the second is [2].
        for (termsOfService in list) {
            if (!termsOfService.isAgreed) {
                continue
            }

            if (serviceId == termsOfService.serviceId) {
                stoveAgreeTermsList.put(termsOfService.sequence)
            } else {
                marketAgreeTermsList.put(termsOfService.sequence)
            }
        }

        val termsAgree = JSONArray()

        val stoveTerms = JSONObject()
        stoveTerms.putIgnoreException("service_type", "stove.game_id")
        stoveTerms.putIgnoreException("service_id", serviceId)
        stoveTerms.putIgnoreException("viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
        stoveTerms.putIgnoreException("platform", "MOBILE")
        stoveTerms.putIgnoreException("terms_nos", stoveAgreeTermsList)
        stoveTerms.putIgnoreException("nation", nationString)
        stoveTerms.putIgnoreException("ip", ipVal)
        termsAgree.put(stoveTerms)

        val gameServiceTerms = JSONObject()
        gameServiceTerms.putIgnoreException("service_type", "stove.game_id")
        // The service id for the second terms block is chosen from the environment constant, and
        // anything not listed falls to the else branch.
        var stoveServiceId = when (Constants.get("environment", "live")) {
            "qa",
            "qa2"   ->       "274"
            "dev"    ->       "Stove"
            "sandbox" ->      "222"
            else ->                      "10" //- real

        }
        gameServiceTerms.putIgnoreException("service_id", stoveServiceId)
        gameServiceTerms.putIgnoreException("viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
        gameServiceTerms.putIgnoreException("platform", "MOBILE")
        gameServiceTerms.putIgnoreException("terms_nos", marketAgreeTermsList)
        gameServiceTerms.putIgnoreException("nation", nationString)
        gameServiceTerms.putIgnoreException("ip", ipVal)
        termsAgree.put(gameServiceTerms)

        body.putIgnoreException("terms_agree", termsAgree)

        body.putIgnoreException("service_id", Constants.get("service_id", ""))

        // Birth is sent only for a non-zero join type and a non-empty value.
        if (joinType != 0) {
            if (birth.isNotEmpty()) {
                body.putIgnoreException("birth", birth)
            }
        }

        if (emailVerifyToken.isNotEmpty()) {
            body.putIgnoreException("email_verify_token", emailVerifyToken)
        }

        // If the gds constant is not valid JSON, gds_info is left out entirely, including the
        // language.
        try {
            val gdsInfo = JSONObject(Constants.get("gds", "{}"))
            gdsInfo.putIgnoreException("lang", deviceLanguage)

            // An explicit nation overrides the configured one and marks the gds entry as not
            // default.
            if (joinType != 0) {
                if (nation.isNotEmpty()) {
                    gdsInfo.put("is_default", false)
                    gdsInfo.put("nation", nation)
                }
            }

            body.putIgnoreException("gds_info", gdsInfo)
        } catch (e: JSONException) {

        }

        // Device info is sent without its carrier and runningPlatformType fields.
        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        body.putIgnoreException("device_info", deviceInfo)

        val getListener = AccessTokenForwarder(listener)

        // The response reaches the caller as a Result and token pair through AccessTokenForwarder.
        Gateway.member(megaGatewayUrl, headers, body, getListener)
    }

    /**
     * user_id, password and unknown keys go into provider_data. Captcha keys and fb_account_list
     * go at the top level. The finished body is handed to AuthSignInRequest instead of being
     * sent here.
     */
    internal fun doMegaLogin(
        context: Context,
        provider: Provider,
        providerLoginMap: Map<String, String>,
        isLinkAccount: Boolean = false,
        listener: (Result, AccessToken?) -> Unit
    ) {
        val megaGatewayUrl = Constants.get("auth_sign_url", DefaultAuthSignUrl)
        val marketGameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        val providerCode = provider.providerCode
        // Built before the body, and invoked with the finished body as the last step.
        val convertCompletion = AuthSignInRequest(isLinkAccount, context, megaGatewayUrl, listener)

        val body = JSONObject()
        body.putIgnoreException("client_id", marketGameId)
        body.putIgnoreException("service_id", serviceId)
        body.putIgnoreException("provider_cd", providerCode)

        // provider_data
        val providerData = JSONObject()
        for ((key, input) in providerLoginMap) {
            when (key) {
                "user_id" -> providerData.putIgnoreException("user_id", input)
                "password" -> providerData.putIgnoreException("password", input)

                "fb_account_list" -> {
                    try {
                        body.putIgnoreException("fb_account_list", JSONArray(input))
                    } catch (e: JSONException) {

                    }
                }
                "SignInCaptchaKey" ->  body.putIgnoreException("Captcha-Token", input)
                "Captcha-Token" ->  body.putIgnoreException("Captcha-Token", input)
                else -> providerData.putIgnoreException(key, input)
            }
        }
        body.putIgnoreException("provider_data", providerData)

        // Unlike doJoin, the gds entry here gets no language and no nation override. Malformed gds
        // text drops gds_info.
        try {
            val gdsInfo = JSONObject(Constants.get("gds", "{}"))
            body.putIgnoreException("gds_info", gdsInfo)
        } catch (e: JSONException) {

        }

        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        body.putIgnoreException("device_info", deviceInfo)

        convertCompletion(body)
    }

    internal fun addAuthLog(
        context: Context,
        event: String,
        result: Result? = null,
        memberNumber: Long? = null,
        provider: String? = null,
        isFlush: Boolean = false,
        loginType: String? = null,
        params: JSONObject? = null,
        joinMethod: String? = null,
        version: String? = null,
        loginEnvironment: String? = null
    ) {
        // Data exists only when a result or a member number is given. logout passes only the
        // member number, which yields {"memberNumber": n}. With neither, the event carries no
        // data.
        var data: JSONObject? = null

        if (result != null) {
            data = JSONObject()
            data.putIgnoreException("result", result.toJSONObject())

            if (memberNumber != null) {
                data.putIgnoreException("memberNumber", memberNumber)
            }

            if (provider != null) {
                data.putIgnoreException("provider", provider)
            }

            if (loginType != null) {
                data.putIgnoreException("login_type", loginType)
            }

            if (joinMethod != null) {
                data.putIgnoreException("join_method", joinMethod)
            }

            if (version != null) {
                data.putIgnoreException("version", version)
            }

            if (loginEnvironment != null) {
                data.putIgnoreException("login_environment", loginEnvironment)
            }
        } else if (memberNumber != null) {
            data = JSONObject()
            data.putIgnoreException("memberNumber", memberNumber)
        }

        // Whether the log buffer is flushed after this event depends on isFlush, which
        // LogFlushCallback receives.
        val callback = LogFlushCallback(isFlush, context)

        Log.add(context, LogEvent(event, null, null, null, data, params, false), callback)
    }

    fun getAdditionalParameters(result: Result): JSONObject? {
        // Successful results get one extra event_tag parameter, and failures get null.
        if (result.isSuccessful()) {
            val params = JSONObject()

            params.putIgnoreException("event_tag", "stove_mobile_sdk")

            return params
        }

        return null
    }

    internal fun runTokenRefreshTimer(context: Context) {
        // 이미 토큰 타이머가 동작 중이라면 종료
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null

        // 토큰이 없거나 유효하지 않은 경우 즉시 종료
        val token = getAccessToken()
        if (token?.hasToken() != true) {
            return
        }

        tokenRefreshJob = CoroutineScope(Dispatchers.Default).launch {
            TokenRefreshLoop(context).run()
        }
    }
}
