/*
 * Holds the process-wide login state and exposes the public calls for sign-in, registration,
 * withdrawal and tokens. Most public entry points first check Constants.enableGUID. When it is
 * false they forward to the member-auth module and return; otherwise they write a trace and run a
 * task on the default thread with a callback wrapper. The cached access token, the three coroutine
 * jobs and the play-time counters are fields shared by this object, AuthLifecycleCallback and the
 * helper tasks. setAccessToken and deleteAccessToken keep the token, its stored copy, the log user
 * info, the refresh timer and the play timer in step.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import com.fenvozo.auth.termsofservice.TermsOfServiceData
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
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.fenvozo.member.auth.AccessToken as MemberAuthToken
import com.fenvozo.member.auth.Auth as MemberAuth
import com.fenvozo.member.auth.StoveAppProvider as MemberStoveAppProvider

/**
 * This is Auth module.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
object Auth {

    /**
     * Set by AuthLifecycleCallback when no activity of the app is in the foreground, and cleared
     * when one starts again; while it is true, startGamePlayTimer only closes the running interval
     * and refuses to start.
     */
    internal var inBackground = false
    internal var isInitialized = false
    /**
     * Token cache that getAccessToken reads only when Constants.enableGUID is true; with it false,
     * this field is bypassed.
     */
    internal var accessToken: AccessToken? = null
    /**
     * Created by the first login with a StoveAppProvider while enableGUID is false, then reused,
     * so its map keeps entries from earlier logins unless they are overwritten.
     */
    internal var memberStoveAppProvider: MemberStoveAppProvider? = null
    /**
     * Each of these jobs is launched in its own Default-dispatcher scope that is not tied to any
     * lifecycle, so cancelling through these fields is the only way this object stops them.
     */
    internal var tokenRefreshJob: Job? = null
    internal var heartbeatJob: kotlinx.coroutines.Job? = null
    internal var gamePlayTimerJob: kotlinx.coroutines.Job? = null
    /**
     * Lets the first play-time notice fire once, until deleting the token or resetGamePlayTime
     * sets it back to true.
     */
    internal var firstPlayTimeNoticePending = true
    /**
     * 30 * 60 = 1800 seconds, the daily limit used when Constants has no daily_play_limit_sec.
     */
    internal val defaultDailyPlayLimitSec = 30 * 60
    internal var playTimeListener: ((Map<String, String>) -> Unit)? = null
    /**
     * Starts at 1 and goes back to 1 whenever play time is reset or no token is present.
     */
    internal var playTimeStage = 1
    internal var firstTimeMessage = ""
    internal var timeMessage = ""
    /**
     * elapsedRealtime in milliseconds at which the current timing interval began; 0 means no
     * interval is running.
     */
    internal var gamePlayedTimestamp = 0L
    /**
     * Whole seconds from finished intervals, summed by stopGamePlayTimer.
     */
    internal var gamePlayedSeconds = 0L
    internal val unauthorizedErrorResult: Result by lazy(UnauthorizedResultProvider)
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var zone: String

    internal fun startGamePlayTimer(accessToken: AccessToken?) {
        // The play-time timer exists only in the vn region; everywhere else this call does nothing
        // at all.
        if (!isVtcoBuild()) return
        // With no usable token the accumulated seconds and the stage are cleared as well; when the
        // app is only in the background they are kept, and just the running interval is closed.
        if (inBackground || accessToken == null || !accessToken.hasToken()) {
            if (accessToken == null || !accessToken.hasToken()) {
                gamePlayedSeconds = 0
                playTimeStage = 1
            }
            stopGamePlayTimer()
            return
        }
        val dailyPlayLimitSec = Constants.get<Int>("daily_play_limit_sec", defaultDailyPlayLimitSec)
        // A limit of zero or below turns the timer off instead of firing at once.
        if (dailyPlayLimitSec <= 0) {
            stopGamePlayTimer()
            return
        }
        // An active job means an interval is already being timed; returning here keeps its start
        // timestamp and avoids launching a second notifier.
        if (gamePlayTimerJob?.takeIf { it.isActive } != null) return
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // intervals are measured reliably.
        gamePlayedTimestamp = SystemClock.elapsedRealtime()
        if (firstPlayTimeNoticePending) {
            // The first notice is posted to the UI thread, and the flag is cleared right after, so
            // later starts skip it.
            ThreadHelper.runOnUiThread(AuthMessageNotifier)
            firstPlayTimeNoticePending = false
        }
        // The notifier gets the limit read above, so a changed constant only takes effect on the
        // next start.
        gamePlayTimerJob = CoroutineScope(Dispatchers.Default).launch { with(GamePlayTimeNotifier(accessToken, dailyPlayLimitSec)) { notifyRemainingTime() } }
    }

    internal fun stopGamePlayTimer() {
        // Adds the whole seconds of the open interval. Example: the start was 10 000 ms and now is
        // 75 500 ms, so 65 500 / 1000 = 65 s is added and the 500 ms remainder is dropped. Setting
        // the timestamp to 0 makes repeated calls add nothing.
        if (gamePlayedTimestamp > 0) {
            val deltaPlayedSeconds = ((SystemClock.elapsedRealtime() - gamePlayedTimestamp) / 1000).toInt()
            gamePlayedSeconds += deltaPlayedSeconds.toLong()
            gamePlayedTimestamp = 0L
        }
        gamePlayTimerJob?.cancel()
        gamePlayTimerJob = null
    }

    internal fun resetGamePlayTime() {
        // Unlike stopGamePlayTimer, this does not close the running interval first, so the time of
        // an interval still in progress is discarded.
        gamePlayTimerJob?.cancel()
        gamePlayTimerJob = null
        firstPlayTimeNoticePending = true
        gamePlayedTimestamp = 0L
        gamePlayedSeconds = 0L
        playTimeStage = 1
    }

    internal fun cancelHeartbeatTimer() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    internal fun runHeartbeatTimer(context: Context) {
        // Cancels the earlier heartbeat first so the field holds at most one job; the period comes
        // from heartbeat_sec, which defaults to 300.
        heartbeatJob?.cancel()
        heartbeatJob = null
        val heartbeatSec = Constants.get<Int>("heartbeat_sec", 300)
        heartbeatJob = CoroutineScope(Dispatchers.Default).launch { HeartbeatCoroutine(heartbeatSec, context).run() }
    }

    internal fun cancelTokenRefreshTimer() {
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null
    }

    internal fun runTokenRefreshTimer(context: Context) {
        // Cancels any earlier refresh job before deciding whether to launch a new one, so the
        // field never tracks two refresh coroutines.
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null
        if (getAccessToken() != null) {
            val accessToken = getAccessToken()
            if (accessToken == null || accessToken.hasToken()) {
                tokenRefreshJob = CoroutineScope(Dispatchers.Default).launch { TokenRefreshCoroutine(context).run() }
            }
        }
    }

    /**
     * Returns original UnauthorizedError.
     */
    val UnauthorizedErrorResult: Result
        get() = unauthorizedErrorResult

    /**
     * AuthenticationApi domain.
     */
    const val Domain = "com.fenvozo.auth"

    /**
     * Module Name.
     */
    const val ModuleName = "Auth"

    /**
     * Email Provider.
     */
    const val EmailProviderType = 1

    /**
     * Guest Provider.
     */
    const val GuestProviderType = 0

    /**
     * Set this to [Constants] if you want to use different auth server temporary.
     */
    const val AuthSignServerUrlKey = "auth_sign_url"

    /**
     * Set this to [Constants] if you want to use different gateway server temporary.
     */
    const val GatewayUrlKey = "gateway_url"

    /**
     * Default auth sign server url.
     */
    const val DefaultAuthSignUrl = "https://s-api.onstove.com"

    /**
     * Default gateway url.
     */
    const val DefaultGatewayUrl = "https://api.onstove.com"

    /**
     * Default server url.
     */
    const val DefaultServerUrl = "https://api.onstove.com"

    /**
     * Client ID String key
     */
    const val ClientIdKey = "client_id"

    /**
     * User ID String key
     */
    const val UserIdKey = "user_id"

    /**
     * Password String key
     */
    const val PasswordKey = "password"

    /**
     * Service ID String key
     */
    const val ServiceIdKey = "service_id"

    /**
     * Refresh Token String key
     */
    const val RefreshTokenKey = "refresh_token"

    /**
     * Provider CD String key
     */
    const val ProviderCodeKey = "provider_cd"

    /**
     * Market Game ID String key
     */
    const val MarketGameIdKey = "market_game_id"

    /**
     * GDS info String key
     */
    const val GdsInfoKey = "gds_info"

    /**
     * Device info String key
     */
    const val DeviceInfoKey = "device_info"

    /**
     * Provider Data String key
     */
    const val ProviderDataKey = "provider_data"

    /**
     * Mega Gateway URL String key
     */
    const val ServerUrlKey = "mega_gateway_url"

    /**
     * AuthConfigurationError error code, value it's 30001.
     */
    const val AuthConfigurationError = 30001

    /**
     * UnauthorizedError error code, value it's 30002.
     */
    const val UnauthorizedError = 30002

    /**
     * MaintenanceError error code, value it's 30003.
     */
    const val MaintenanceError = 30003

    /**
     * AppUpdateError error code, value it's 30004.
     */
    const val AppUpdateError = 30004

    /**
     * Returns current access token.
     */
    @JvmStatic
    fun getAccessToken(): AccessToken? {
        if (!Constants.enableGUID) {
            // The token comes from the member-auth module and is rebuilt from its JSON on every
            // call. Each call therefore returns a new instance, and fields set on one, such as
            // accessTokenChangedListener, are not seen on the next.
            return MemberAuth.getAccessToken()?.let {
                AccessToken(it.toJSONObject())
            }
        }
        return accessToken
    }

    fun setAccessToken(accessToken: AccessToken?) {
        // Only replaces the cached field; unlike setAccessToken(context, token), it saves, logs
        // and notifies nothing.
        this.accessToken = accessToken
    }

    /**
     * Initializes Auth module.
     */
    @JvmStatic
    fun initialize(activity: Activity, listener: (Result) -> Unit) {
        if (!Constants.enableGUID) {
            // The member-auth module does the whole initialization, and the listener gets its
            // result through ActivityResultCallback.
            MemberAuth.initialize(activity, ActivityResultCallback(activity, listener))
            return
        }
        Logger.trace(LogLevel.INFO, "Auth.initialize", logTagList(LogTag.CALL), mapOf("activity" to activity))

        val initListener = AuthInitializeCallback(activity, listener)

        // Initialization runs off the calling thread. AuthInitTask gets the application context
        // for long-lived use and the activity separately; the null version marks this overload,
        // while the one below passes its version.
        ThreadHelper.runOnDefaultThread(
            AuthInitTask(
                activity.applicationContext,
                initListener,
                Auth,
                null,
                activity,
            ),
        )
    }

    /**
     * Initializes Auth module.
     */
    @JvmStatic
    fun initialize(activity: Activity, version: String, listener: (Result) -> Unit) {
        if (!Constants.enableGUID) {
            MemberAuth.initialize(activity, version, AuthInitCallback(activity, listener))
            return
        }
        Logger.trace(LogLevel.INFO, "Auth.initialize", logTagList(LogTag.CALL), mapOf("activity" to activity, "version" to version))

        val initListener = InitializeResultCallback(activity, version, listener)

        ThreadHelper.runOnDefaultThread(
            AuthInitTask(
                activity.applicationContext,
                initListener,
                Auth,
                version,
                activity,
            ),
        )
    }

    internal fun initializeCallback(activity: Activity, result: Result) {
        // Only a successful result notifies InitializeObserver; failures are left to the caller's
        // listener.
        if (result.isSuccessful) {
            InitializeObserver.callback(activity)
        }
    }

    internal fun setLifecycleCallback(activity: Activity) {
        val applicationContext = activity.applicationContext
        // Registers on the Application, so every call adds another callback instance; each
        // instance keeps only the application context.
        activity.application.registerActivityLifecycleCallbacks(AuthLifecycleCallback(applicationContext))
    }

    internal fun setNetworkObserver() {
        NetworkObserver.observe(NetworkChangeListener)
    }

    internal fun fallbackConstantsPatch() {
        // The region is patched before the viewarea so the viewarea default sees it. An empty
        // region and an empty viewarea become "global" and "STC_REMO"; region "vn" with an empty
        // viewarea gives "STC_REMO_VN".
        val serviceRegion = Constants.constants.optString("service_region", "")
        if (serviceRegion.isEmpty()) {
            Constants.constants.put("service_region", "global")
        }
        val viewareaId = Constants.constants.optString("viewarea_id", "")
        if (viewareaId.isEmpty()) {
            val defaultViewareaId = if (Constants.constants.optString("service_region", "global") == "vn") {
                "STC_REMO_VN"
            } else {
                "STC_REMO"
            }
            Constants.constants.put("viewarea_id", defaultViewareaId)
        }
    }

    internal fun getZone(context: Context): String? {
        // Reads this app's own manifest meta-data; returns null when there is no meta-data bundle
        // or no com.fenvozo.environment key.
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return applicationInfo.metaData?.getString("com.fenvozo.environment")
    }

    internal fun getAppUpdate(): JSONObject? {
        // Returns null when update_config is empty or is not a valid JSON object.
        val updateConfig = Constants.get("update_config", "")
        if (updateConfig.isNotEmpty()) {
            try {
                return JSONObject(updateConfig)
            } catch (_: JSONException) {
            }
        }
        return null
    }

    internal fun getAppVersionStatus(appUpdate: JSONObject?): Int {
        if (appUpdate != null) {
            try {
                // Status codes: 1 when update_type is ENFORCE_UPDATE, 2 for any other update_type,
                // and 3 when there is no config or update_type is missing.
                return if (appUpdate.getString("update_type") == "ENFORCE_UPDATE") 1 else 2
            } catch (_: JSONException) {
            }
        }
        return 3
    }

    internal fun getAuthConfigurationErrorResult(message: String): Result {
        return Result(Domain, AuthConfigurationError, message)
    }

    internal fun checkMaintenance(context: Context, listener: (Boolean, String) -> Unit) {
        val maintenanceConfig = Constants.get("maintenance_config", "")
        // An empty maintenance_config is answered at once with false and the empty string, without
        // any network call; otherwise the answer comes asynchronously from the whitelist lookup.
        if (maintenanceConfig.isEmpty()) {
            listener(false, maintenanceConfig)
            return
        }
        val maintenanceHandler = BooleanNegatingCallback(listener, maintenanceConfig)
        val serverUrl = Constants.get(ServerUrlKey, DefaultServerUrl)
        val headers = mapOf("Accept-Language" to Localization.getLanguageString(context))
        val deviceId = Utils.getDeviceId(context)
        val serviceId = Constants.get(ServiceIdKey, "")
        // Whitelist lookup is keyed by device id and service id. BooleanNegatingCallback applies
        // the config to the answer.
        MegaGateway.fetchWhiteListUser(serverUrl, serviceId, deviceId, headers, BooleanCallbackAdapter(maintenanceHandler))
    }

    /**
     * Starts stove login process
     */
    @JvmStatic
    fun login(activity: Activity, provider: Provider, listener: (Result, AccessToken?) -> Unit) {
        if (!Constants.enableGUID) {
            // A StoveAppProvider is replaced by the shared member provider, which takes over its map.
            val tempMemberProvider = if (provider is StoveAppProvider) {
                val mapFromStoveAppProvider = provider.map

                // The member provider is shared across logins, so keys from earlier login maps
                // stay in it.
                if (memberStoveAppProvider == null) {
                    memberStoveAppProvider = MemberStoveAppProvider()
                }
                val stoveAppProvider = memberStoveAppProvider!!

                mapFromStoveAppProvider?.let {
                    // In map + it, the caller's entries win on equal keys: {a=1} + {a=2, b=3}
                    // gives {a=2, b=3}.
                    stoveAppProvider.map = (stoveAppProvider.map + it).toMutableMap()
                }
                stoveAppProvider
            } else {
                provider
            }

            // TokenConvertCallback receives the caller's original provider, not the substituted
            // member provider.
            MemberAuth.login(activity, tempMemberProvider, TokenConvertCallback(provider, listener))
            return
        }
        Logger.trace(
            LogLevel.INFO,
            "Auth.login",
            logTagList(LogTag.CALL),
            mapOf("activity" to activity, "provider_code" to provider.providerCode),
        )

        val loginListener = LoginCallback(activity, provider, listener)

        // The trace above is written on the calling thread; the provider login itself runs on the
        // default thread.
        ThreadHelper.runOnDefaultThread(ProviderLoginStarter(activity, loginListener, provider))
    }

    /**
     * Combines guest account info.
     * @param context Application Context
     * @param memberNumber original user's member number
     * @param token guest user's access token
     */
    @JvmStatic
    fun activateAccount(context: Context, memberNumber: Long, token: String, listener: (Result) -> Unit) {
        if (!Constants.enableGUID) {
            MemberAuth.activateAccount(
                context,
                memberNumber,
                token,
                ResultForwardCallback(listener),
            )
            return
        }
        Logger.trace(
            LogLevel.INFO,
            "Auth.activateAccount",
            logTagList(LogTag.CALL),
            mapOf(
                "context" to context.toString(),
                "member_number" to memberNumber,
            ),
        )

        val newListener = ActivateAccountCallback(context, memberNumber, listener)
        // Sends the guest token together with the target member number; ActivateAccountCallback
        // wraps the caller's listener.
        ThreadHelper.runOnDefaultThread(WakeupRequest(context, token, memberNumber, newListener))
    }

    internal fun addAuthLog(
        context: Context,
        event: String,
        result: Result? = null,
        memberNumber: Long? = null,
        provider: String? = null,
        wait: Boolean = false,
        loginType: String? = null,
        guidInfo: JSONObject? = null,
        loginMode: String? = null,
        credentialStatus: String? = null,
        authMethod: String? = null,
    ) {
        // Extra fields are attached only when a result is given. With only a member number, extra
        // holds just memberNumber; with neither, extra is null and arguments such as provider or
        // loginType are dropped.
        var extra: JSONObject? = null
        if (result != null) {
            extra = JSONObject()
            extra.putIgnoreException("result", result.toJSONObject())
            memberNumber?.let { number -> extra.putIgnoreException("memberNumber", number) }
            provider?.let { provider -> extra.putIgnoreException("provider", provider) }
            loginType?.let { loginType -> extra.putIgnoreException("login_type", loginType) }
            // The parameter names differ from the keys written: loginMode goes under join_method,
            // credentialStatus under version and authMethod under login_environment.
            loginMode?.let { loginMode -> extra.putIgnoreException("join_method", loginMode) }
            credentialStatus?.let { credentialStatus -> extra.putIgnoreException("version", credentialStatus) }
            authMethod?.let { authMethod -> extra.putIgnoreException("login_environment", authMethod) }
        } else if (memberNumber != null) {
            extra = JSONObject()
            extra.putIgnoreException("memberNumber", memberNumber)
        }
        // The event is queued rather than sent at once (immediately = false); wait is handed to
        // LogFlushCallback2.
        Log.add(
            context,
            LogEvent(
                event,
                guidInfo = guidInfo,
                extra = extra,
                immediately = false,
            ),
            LogFlushCallback2(wait, context),
        )
    }

    /**
     * Starts member join process
     */
    @JvmStatic
    fun register(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: (Result, AccessToken?) -> Unit,
    ) {
        if (!Constants.enableGUID) {
            // Terms are converted to the member module type through their JSON form, and entries
            // whose conversion returns null are dropped.
            MemberAuth.register(
                activity,
                provider,
                list.mapNotNull { com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(it.toJSONObject()) },
                MemberTokenConverter(listener),
            )
            return
        }
        Logger.trace(
            LogLevel.INFO,
            "Auth.register",
            logTagList(LogTag.CALL),
            mapOf(
                "activity" to activity,
                "provider_code" to provider.providerCode,
                "terms_of_service_list" to list.map { it.sequence },
            ),
        )

        val registerListener = RegisterCallback(activity, provider, listener)

        // The registration flow runs on the default thread with RegisterCallback wrapping the
        // caller's listener.
        ThreadHelper.runOnDefaultThread(ProviderLoginLauncher(provider, activity, registerListener, list))
    }

    /**
     * Starts stove login process
     */
    fun login(context: Context, provider: Provider, providerLoginMap: Map<String, String>, isLink: Boolean = false, listener: (Result, AccessToken?) -> Unit) {
        var authSignUrl = Constants.get<String>(AuthSignServerUrlKey, DefaultAuthSignUrl)

        // The request body is built synchronously and passed to RegisterRequestHandler, which also
        // gets isLink and the auth sign URL read from Constants.
        makeLoginRequest(
            Constants.get(MarketGameIdKey, ""),
            Constants.get(ServiceIdKey, ""),
            provider.providerCode,
            providerLoginMap,
            RegisterRequestHandler(isLink, context, authSignUrl, listener),
        )
    }

    internal fun doRegisterGUID(
        context: Context,
        provider: Provider,
        providerLoginMap: Map<String, String>,
        list: List<TermsOfServiceData>,
        listener: (Result, AccessToken?) -> Unit,
    ) {
        val authSignUrl = Constants.get(AuthSignServerUrlKey, DefaultAuthSignUrl)
        val marketGameId = Constants.get(MarketGameIdKey, "")
        val serviceId = Constants.get(ServiceIdKey, "")
        val languageString = Localization.getLanguageString(context)
        // Builds the same request as login, but completes it through GuidRegisterRequest with the
        // terms list and the language read at call time.
        makeLoginRequest(
            marketGameId,
            serviceId,
            provider.providerCode,
            providerLoginMap,
            GuidRegisterRequest(provider, list, context, authSignUrl, languageString, listener),
        )
    }

    private fun getServiceIdByEnvironment(): String {
        val environment = Constants.get<String>("environment", "live")
        // "live" and any unrecognised environment fall through to the else branch.
        return when (environment) {
            "dev" -> "Stove"
            "qa" -> "274"
            "qa2" -> "274"
            "sandbox" -> "222"
            else -> "10"
        }
    }

    internal fun makeStoveTermsOfServiceList(termsOfServiceList: List<TermsOfServiceData>): JSONObject {
        val stoveServiceId = getServiceIdByEnvironment()
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val stoveServiceTerms = JSONArray()
        // Keeps only agreed terms whose serviceId equals the environment id. Example: in live,
        // terms (1, agreed, "10"), (2, not agreed, "10") and (3, agreed, "274") give terms_nos
        // [1].
        for (termsData in termsOfServiceList.filter { it.isAgreed && stoveServiceId == it.serviceId }) {
            stoveServiceTerms.put(termsData.sequence)
        }
        return JSONObject().apply {
            putIgnoreException("service_type", "stove.game_id")
            putIgnoreException("service_id", stoveServiceId)
            putIgnoreException("viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
            putIgnoreException("platform", "MOBILE")
            putIgnoreException("terms_nos", stoveServiceTerms)
            putIgnoreException("nation", nation)
            putIgnoreException("ip", ip)
        }
    }

    internal fun makeGameTermsOfServiceList(termsOfServiceList: List<TermsOfServiceData>): JSONObject {
        val serviceId = Constants.get("service_id", "")
        val nation = Constants.get("nation", "")
        val ip = Constants.get("ip", "")
        val termsList = JSONArray()
        // Has the same shape as the list above, but is filtered by, and tagged with, the
        // configured service_id instead of the environment id.
        for (termsData in termsOfServiceList.filter { it.isAgreed && serviceId == it.serviceId }) {
            termsList.put(termsData.sequence)
        }

        return JSONObject().apply {
            putIgnoreException("service_type", "stove.game_id")
            putIgnoreException("service_id", serviceId)
            putIgnoreException("viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
            putIgnoreException("platform", "MOBILE")
            putIgnoreException("terms_nos", termsList)
            putIgnoreException("nation", nation)
            putIgnoreException("ip", ip)
        }
    }

    /**
     * Builds the login body and calls completion synchronously on the current thread, so the
     * caller's thread is the one that sends the request.
     */
    private fun makeLoginRequest(marketGameId: String, serviceId: String, providerCode: String, map: Map<String, String>, completion: (JSONObject) -> Unit) {
        val params = JSONObject()
        params.putIgnoreException(ClientIdKey, marketGameId)
        params.putIgnoreException("service_id", serviceId)
        params.putIgnoreException(ProviderCodeKey, providerCode)
        val deviceInfo = CommonLog.makeDeviceInfo()
        // carrier and runningPlatformType are removed from the device info before it is sent.
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        params.putIgnoreException("device_info", deviceInfo)

        try {
            // A malformed gds constant leaves gds_info out; the default "{}" yields an empty
            // object.
            val result = JSONObject(Constants.get<String>("gds", "{}"))
            params.putIgnoreException("gds_info", result)
        } catch (_: JSONException) {
        }

        val providerData = JSONObject()

        // user_id, password and unknown keys go into provider_data; fb_account_list is parsed into
        // a top-level array, or dropped if it is not a valid JSON array; Captcha-Token goes to the
        // top level. Example: {user_id=u, Captcha-Token=t, x=1} gives provider_data {user_id:u,
        // x:1} and a top-level Captcha-Token t.
        for (data in map) {
            when (data.key) {
                "user_id" ->
                    providerData.putIgnoreException("user_id", data.value)
                "password" ->
                    providerData.putIgnoreException("password", data.value)
                "fb_account_list" ->
                    try {
                        params.putIgnoreException("fb_account_list", JSONArray(data.value))
                    } catch (_: JSONException) {
                    }
                "Captcha-Token" ->
                    params.putIgnoreException(data.key, data.value)
                else ->
                    providerData.putIgnoreException(data.key, data.value)
            }
        }

        params.putIgnoreException(ProviderDataKey, providerData)

        completion(params)
    }

    /**
     * Logs out from stove
     */
    @JvmStatic
    fun logout(context: Context) {
        // The guest logout trace comes before the enableGUID check, so it is written on both
        // paths.
        if (getAccessToken()?.user?.isGuest == true) {
            Logger.trace(LogLevel.INFO, "Auth.guestLogout", values = mapOf("member_number" to getAccessToken()?.user?.memberNumber))
        }

        if (!Constants.enableGUID) {
            MemberAuth.logout(context)
            return
        }
        Logger.trace(LogLevel.INFO, "Auth.logout", values = mapOf("context" to context.toString()))
        // The event is logged before the token is deleted, while the member number can still be
        // read.
        addAuthLog(context, "logout", memberNumber = getAccessToken()?.user?.memberNumber)
        deleteAccessToken(context)
    }

    internal fun deleteAccessToken(context: Context) {
        // Measured before the field is cleared, so AuthObserver fires only when a token existed
        // before.
        val wasLogin = getAccessToken() != null
        accessToken = null
        Logger.trace(message = "Auth.deleteAccessToken", values = mapOf("context" to context.toString()))
        // Passing null clears the log user info and also resets all play-time state.
        updateLogUserInfo(context, accessToken)
        AccessToken.deleteFromStorage(context)
        tokenRefreshJob?.cancel()
        tokenRefreshJob = null
        if (wasLogin) AuthObserver.callback()
    }

    internal fun deleteLoginHistoriesForWithdrawal(context: Context) {
        var hasEmailProvider = false
        getAccessToken()?.user?.providerUsers?.forEach {
            if (it.type == EmailProviderType) {
                hasEmailProvider = true
            }
        }
        // Only users who have an email provider have their email login history pruned.
        if (!hasEmailProvider) return

        for (history in AccessToken.getLoginHistories(context)) {
            if (history.providerType == EmailProviderType &&
                history.memberNumber == getAccessToken()?.user?.memberNumber
            ) {
                // Removes only the first matching email history and returns, so at most one entry
                // is deleted per call.
                AccessToken.deleteLoginHistories(context, listOf(history))
                return
            }
        }
    }

    /**
     * Sets the access token.
     */
    @JvmStatic
    fun setAccessToken(context: Context, accessToken: AccessToken) {
        if (!Constants.enableGUID) {
            MemberAuth.setAccessToken(context, MemberAuthToken(accessToken.toJSONObject()))
            return
        }
        // The change listener is attached before saving, so later token changes are applied
        // through AccessTokenApplier.
        accessToken.accessTokenChangedListener = AccessTokenApplier(context)
        accessToken.saveAtStorage(context)
        // This call also starts the play timer for the new token.
        updateLogUserInfo(context, accessToken)
        // The field must be set before runTokenRefreshTimer, because it reads getAccessToken to
        // decide whether to launch.
        this.accessToken = accessToken
        runTokenRefreshTimer(context)
        addLoginHistories(context, accessToken)
        AuthObserver.callback()
    }

    /**
     * Follows the same steps as the public setter but has no enableGUID check; with notifyObserver
     * false, it skips the login history and AuthObserver.
     */
    internal fun setAccessToken(context: Context, accessToken: AccessToken, notifyObserver: Boolean) {
        accessToken.accessTokenChangedListener = AccessTokenApplier(context)
        accessToken.saveAtStorage(context)
        updateLogUserInfo(context, accessToken)
        this.accessToken = accessToken
        runTokenRefreshTimer(context)
        if (notifyObserver) {
            addLoginHistories(context, accessToken)
            AuthObserver.callback()
        }
    }

    internal fun updateLogUserInfo(context: Context, accessToken: AccessToken?) {
        // Runs first on both branches, before any user info changes.
        Logger.updatePolicy()
        if (accessToken == null) {
            Log.setUserInfo(context, JSONObject())
            Logger.setUserInfo(null)

            // Same resets as resetGamePlayTime, so signing out starts a fresh play-time session.
            gamePlayTimerJob?.cancel()
            gamePlayTimerJob = null
            firstPlayTimeNoticePending = true
            gamePlayedTimestamp = 0L
            gamePlayedSeconds = 0L
            playTimeStage = 1
            return
        }
        startGamePlayTimer(accessToken)
        // The first provider user marked isLogin supplies oauth_type and provider_code; if none is
        // marked, both keys are left out.
        val provider = accessToken.user.providerUsers.firstOrNull { it.isLogin }
        val value = JSONObject().apply {
            putIgnoreException("user_id", accessToken.user.userId)
            // The token is part of the user info handed to Log.
            putIgnoreException("token", accessToken.token)
            provider?.type?.apply { putIgnoreException("oauth_type", this) }
            accessToken.user.gameProfile?.let { gameProfile ->
                gameProfile.characterNumber?.apply { putIgnoreException("character_no", this) }
                gameProfile.world?.apply { putIgnoreException("world_id", this) }
            }
        }

        // The access token is kept out of the trace output.
        val tracedValue = JSONObject(value.toString()).apply { remove("token") }
        Logger.trace(message = "Auth.setLogUserInfo", values = mapOf("user_info" to tracedValue))
        Log.setUserInfo(context, value)

        val guidInfo = JSONObject().apply {
            putIgnoreException("guid", accessToken.user.userId)
            provider?.code?.apply { putIgnoreException("provider_code", this) }
            accessToken.user.gameProfile?.let { gameProfile ->
                gameProfile.characterNumber?.apply { putIgnoreException("character_no", this.toString()) }
                gameProfile.world?.apply { putIgnoreException("world_id", this) }
            }
        }
        Logger.setUserInfo(guidInfo)
    }

    internal fun addLoginHistories(context: Context, accessToken: AccessToken) {
        // Guests get no history; otherwise there is one entry per logged-in provider user, each
        // with the same refresh token and member number.
        if (accessToken.user.isGuest) return

        accessToken.user.providerUsers.filter { it.isLogin }.forEach {
            AccessToken.addLoginHistory(
                context,
                LoginHistory(
                    it.type,
                    accessToken.refreshToken,
                    it.email,
                    accessToken.user.memberNumber,
                    it.isMain,
                ),
            )
        }
    }

    @JvmStatic
    fun isVtcoBuild(): Boolean {
        // True only when service_region is exactly "vn"; a missing region counts as "global".
        return Constants.get("service_region", "global") == "vn"
    }

    internal fun doRegisterMember(context: Context, joinType: Int, loginMap: Map<String, String>, termsOfServiceList: List<TermsOfServiceData>,
                                  birth: String, nation: String, emailVerifyToken: String, completion: (Result, AccessToken?) -> Unit) {
        val postRegisterURL = Constants.get(AuthSignServerUrlKey, DefaultAuthSignUrl)
        val stoveLang = Localization.getLanguageString(context)
        val headers = Gateway.makeHeaders(context, language = stoveLang)
        val parameters = JSONObject().apply {
            putIgnoreException("game_version", Utils.getAppVersion(context))
            putIgnoreException("join_type", joinType)
            putIgnoreException("market_game_id", Constants.get<String>(MarketGameIdKey, ""))
            // user_id is sent as member_id, and fb_account_list is parsed as an array or dropped
            // if malformed; every other key is copied as is.
            for (item in loginMap.toList()) {
                when (item.first) {
                    "user_id" ->
                        putIgnoreException("member_id", item.second)
                    "password" ->
                        putIgnoreException("password", item.second)
                    "fb_account_list" ->
                        try {
                            putIgnoreException("fb_account_list", JSONArray(item.second))
                        } catch (_: JSONException) {
                        }
                    "Captcha-Token" ->
                        putIgnoreException(item.first, item.second)
                    else ->
                        putIgnoreException(item.first, item.second)
                }
            }
            putIgnoreException("service_id", Constants.get<String>("service_id", ""))
            // Agreed terms, split into stove terms and game terms
            val termsInfos = JSONArray().apply {
                this.put(makeStoveTermsOfServiceList(termsOfServiceList))
                this.put(makeGameTermsOfServiceList(termsOfServiceList))
            }
            putIgnoreException("terms_agree", termsInfos)
            // birth is sent only for a non-zero joinType with a non-empty value.
            if (joinType != 0 && birth.isNotEmpty()) putIgnoreException("birth", birth)
            if (emailVerifyToken.isNotEmpty()) putIgnoreException("email_verify_token", emailVerifyToken)
            // gds_info is the gds constant plus lang; a non-zero joinType with a non-empty nation
            // also sets is_default false and nation. If gds is malformed, the whole gds_info,
            // including lang and nation, is left out.
            try {
                val gdsInfo = JSONObject(Constants.get<String>("gds", "{}")).apply {
                    putIgnoreException("lang", stoveLang)
                    if (joinType != 0 && nation.isNotEmpty()) {
                        put("is_default", false)
                        put("nation", nation)
                    }
                }
                putIgnoreException("gds_info", gdsInfo)
            } catch (_: JSONException) {
            }
            val deviceInfo = CommonLog.makeDeviceInfo().apply {
                remove("carrier")
                remove("runningPlatformType")
            }
            putIgnoreException("device_info", deviceInfo)
        }
        // ResultOnlyCallback adapts the gateway reply to the completion.
        MegaGateway.gameMember(postRegisterURL, headers, parameters, ResultOnlyCallback(completion))
    }

    /**
     * Returns extra event parameters for a successful result, otherwise null.
     */
    fun getAdditionalParameters(result: Result): JSONObject? {
        if (result.isSuccessful) {
            return JSONObject().apply {
                putIgnoreException("event_tag", "stove_mobile_sdk")
            }
        }
        return null
    }

    /**
     * Sets a listener for game play time notifications.
     */
    @JvmStatic
    fun setPlayTimeListener(context: Context, listener: (Map<String, String>) -> Unit) {
        if (!Constants.enableGUID) {
            MemberAuth.setPlayTimeListener(context, listener)
            return
        }
        // The stored listener serves the play-time notifier; a new call replaces the earlier one.
        playTimeListener = listener
    }

    fun setPlayTimeMessage(firstTimeMessage: String, timeMessage: String) {
        if (!Constants.enableGUID) {
            MemberAuth.setPlayTimeMessage(firstTimeMessage, timeMessage)
            return
        }
        // The this@Auth qualifier is needed because the parameters shadow the fields.
        this@Auth.firstTimeMessage = firstTimeMessage
        this@Auth.timeMessage = timeMessage
    }

    /**
     * Checks game withdrawal.
     */
    @JvmStatic
    fun checkGameWithdraw(context: Context, listener: (Result) -> Unit) {
        // No enableGUID branch: the local request always runs, even when other calls forward to
        // the member-auth module.
        Logger.trace(LogLevel.INFO, "Auth.checkGameWithdraw", logTagList(LogTag.CALL), mapOf("context" to context.toString()))
        val newCompletion = CheckGameWithdrawCallback(context, listener)
        ThreadHelper.runOnDefaultThread(CheckGameWithdrawRequest(context, newCompletion))
    }

    /**
     * Cancels a member withdrawal.
     */
    @JvmStatic
    fun cancelWithdrawal(context: Context, token: String, listener: (Result) -> Unit) {
        if (!Constants.enableGUID) {
            MemberAuth.cancelWithdrawal(context, token, ResultForwarder5(listener))
            return
        }
        Logger.trace(LogLevel.INFO, "Auth.cancelWithdrawal", logTagList(LogTag.CALL), mapOf("context" to context.toString()))
        val newCompletion = CancelWithdrawalHandler(context, listener)
        // The withdrawal cancellation request runs on the default thread, with
        // CancelWithdrawalHandler wrapping the listener.
        ThreadHelper.runOnDefaultThread(UnregisterCancelTask(context, token, newCompletion))
    }

    /**
     * Cancels game withdrawal.
     */
    @JvmStatic
    fun cancelGameWithdraw(context: Context, listener: (Result) -> Unit) {
        // Like checkGameWithdraw, this always takes the local path, whatever enableGUID is set to.
        Logger.trace(LogLevel.INFO, "Auth.cancelGameWithdraw", logTagList(LogTag.CALL), mapOf("context" to context.toString()))
        val newCompletion = CancelWithdrawResultHandler(context, listener)
        ThreadHelper.runOnDefaultThread(CancelWithdrawRequest(context, newCompletion))
    }

    /**
     * Withdraws the member.
     */
    @JvmStatic
    fun withdraw(context: Context, listener: (Result) -> Unit) {
        if (!Constants.enableGUID) {
            MemberAuth.withdraw(context, ResultPassThrough(listener))
            return
        }
        Logger.trace(LogLevel.INFO, "Auth.withdraw", logTagList(LogTag.CALL), mapOf("context" to context.toString()))
        val newCompletion = WithdrawResultHandler(context, listener)
        // The withdrawal request runs on the default thread; WithdrawResultHandler receives its
        // result before the caller's listener.
        ThreadHelper.runOnDefaultThread(WithdrawalRequest(context, newCompletion))
    }
}
