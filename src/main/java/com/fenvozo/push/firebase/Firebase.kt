/*
 * Implements the push Provider on top of Firebase: most operations log a trace, then pass their
 * work to a task on the default thread along with a callback object that holds this provider, the
 * context and the caller's listener. Token fetches go through the companion's shared helper, which
 * fetchToken, handleIntent and removeRegisteredPushData use. The last registered push data and the
 * day it was stored are kept in private shared preferences under Domain. isRegistered reads them,
 * saveRegisteredPushData writes them and removeRegisteredPushData clears them. Auth and
 * localization observers are attached at most once per instance.
 */
package com.fenvozo.push.firebase

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.fenvozo.auth.Auth
import com.fenvozo.auth.AuthObserver
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.LocalizationObserver
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.push.Provider
import com.fenvozo.push.PushSettings

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

@Suppress("unused")
class Firebase(context: Context) : Provider {
    /**
     * This is a constant, so the equals and hashCode below treat any two Firebase instances as
     * equal.
     */
    override val providerCode: String
        get() = "firebase"

    internal val tag = "Firebase"

    /**
     * registerAuthObserver and registerLocalizationObserver each flip their flag from false to
     * true with compareAndSet, so repeated or concurrent calls attach each observer only once. The
     * flags are never reset.
     */
    private val authObserverRegistered = AtomicBoolean(false)
    private val localizationObserverRegistered = AtomicBoolean(false)

    override fun setMessageListener(context: Context, listener: (Map<String, String>) -> Unit) {
        Logger.trace(LogLevel.INFO, "Firebase.setMessageListener", params = mapOf("context" to context))

        // The listener is stored in the companion, so one listener is shared by all instances and
        // each call replaces the one before it.
        messageListener = listener
        addLogEvent(context, "Push.setMessageListener")
    }

    companion object {
        const val Domain = "com.fenvozo.push.firebase"
        const val ModuleName = "PushFirebase"
        const val RequestCode = 51100
        internal var messageListener: ((Map<String, String>) -> Unit)? = null

        internal const val FirebaseServerError = 50101

        internal fun fetchTokenInternal(listener: (Result, String?) -> Unit) {
            // FetchFcmTokenTask runs on the default thread and receives the listener, so this
            // returns before the token is known.
            ThreadHelper.runOnDefaultThread(FetchFcmTokenTask(listener))
        }
    }

    init {
        // The constructor context is only handed to RegisterObserversAction, which runs through
        // InitializeObserver.
        InitializeObserver.observe(RegisterObserversAction(this, context))
    }

    override fun equals(other: Any?): Boolean = providerCode == (other as? Firebase)?.providerCode

    override fun hashCode(): Int = providerCode.hashCode()

    override fun fetchPushSettings(context: Context, listener: (Result, PushSettings?) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "Firebase.fetchPushSettings", LogTag.CALL.logTagList(),
            mapOf("context" to context)
        )

        val oncePushSettingsCallback = PushSettingsCallback(this, context, listener)
        ThreadHelper.runOnDefaultThread(FetchPushSettingsTask(oncePushSettingsCallback))
    }

    override fun fetchToken(context: Context, listener: (Result, String?) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "Firebase.fetchToken", LogTag.CALL.logTagList(),
            mapOf("context" to context)
        )

        fetchTokenInternal(FetchTokenCallback(this, context, listener))
    }

    override fun handleIntent(context: Context, intent: Intent?) {
        Logger.trace(
            LogLevel.INFO,
            "Firebase.handleIntent",
            LogTag.CALL.logTagList(),
            mapOf("context" to context, "intent" to intent)
        )

        // Nothing is logged or requested unless the intent carries a "pid" extra.
        intent ?: return

        val pid = intent.getStringExtra("pid")
        pid ?: return

        val extra = JSONObject()
        extra.putIgnoreException("pid", pid)
        Log.add(context, LogEvent("Push.click", extra = extra))

        val gatewayUrl = Constants.get("gateway_url", "https://api.onstove.com")
        // Marking the notification as read starts before the optional launch below and does not
        // depend on it, so it still happens when there is no "L" extra.
        fetchTokenInternal(MarkNotificationReadCallback(this, gatewayUrl, pid))

        val extraL = intent.getStringExtra("L")
        extraL ?: return

        val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(extraL))
        // The context need not be an Activity, and starting an activity from a non-Activity
        // context without FLAG_ACTIVITY_NEW_TASK throws.
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // If there is no app that can handle the implicit intent,
        // an 'ActivityNotFoundException' should be thrown
        try {
            context.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.trace(LogLevel.ERROR, "Firebase.handleIntent", thr = e)
        }
    }

    override fun registerPush(context: Context, token: String, listener: (Result) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "Firebase.registerPush", LogTag.CALL.logTagList(),
            mapOf("context" to context, "token" to token)
        )

        val resultHandler = RegisterPushResultHandler(this, context, listener)
        val task = RegisterPushRequest(token, context, this, resultHandler)
        ThreadHelper.runOnDefaultThread(task)
    }

    override fun updatePushSettings(context: Context, settings: PushSettings, listener: (Result, PushSettings?) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "Firebase.updatePushSettings",
            LogTag.CALL.logTagList(),
            mapOf("context" to context, "settings" to settings.toJSONObject())
        )

        val requestHandler = UpdatePushSettingsHandler(this, context, settings, listener)
        ThreadHelper.runOnDefaultThread(UpdatePushSettingsRequest(settings, requestHandler))
    }

    /**
     * Settings are logged only together with a result. With no result, extra stays null and the
     * event carries only its name.
     */
    internal fun addLogEvent(context: Context, name: String, result: Result? = null, settings: PushSettings? = null) {
        var extra: JSONObject? = null

        result?.let {
            extra = JSONObject()
            extra?.putIgnoreException("result", it.toJSONObject())

            settings?.let {
                extra?.putIgnoreException("settings", it.toJSONObject())
            }
        }

        Log.add(context, LogEvent(name, extra = extra))
    }

    internal fun fetchTokenAndRegisterPush(context: Context) {
        // Chains token fetching into registration: RegisterPushCallback receives the fetched token
        // with this provider and context.
        fetchToken(context, RegisterPushCallback(this, context))
    }

    /**
     * Joins the year, the zero-based month and the day without padding. The value is only stored
     * and compared for equality, never parsed.
     */
    internal fun today(): String {
        val calendar = Calendar.getInstance()
        return "${calendar.get(Calendar.YEAR)}${calendar.get(Calendar.MONTH)}${calendar.get(Calendar.DAY_OF_MONTH)}"
    }

    /**
     * Being logged out means there is no access token, whatever else Auth holds.
     */
    internal fun isLogout(): Boolean = Auth.getAccessToken() == null

    // The stored push data is trusted for the current day only; otherwise the gateway is asked again.
    internal fun isRegistered(context: Context, memberNumber: Long, data: JSONObject, listener: (Boolean) -> Unit) {
        val sharedPreferences = context.getSharedPreferences(Domain, Context.MODE_PRIVATE)
        val lastUpdateDay = sharedPreferences.get(context, "lastUpdateDay", "") ?: ""
        val registeredPushData = sharedPreferences.get(context, "registeredPushData", "") ?: ""
        val pushData = makeRegisteredPushData(memberNumber, data)

        // An empty stored day always falls through to the gateway. On a same-day hit, the answer
        // is an exact string match between the stored JSON and data plus memberNumber.
        if (lastUpdateDay.isNotEmpty() && lastUpdateDay == today()) {
            listener(registeredPushData == pushData)
            return
        }

        // The gateway reply passes through JsonValueCallbackAdapter and RegisteredPushDataCallback
        // before reaching this callback. The callback keeps both strings and the preferences it
        // may update.
        val checkCallback = RegistrationCheckCallback(listener, registeredPushData, pushData, sharedPreferences, context, this)
        val gatewayUrl = Constants.get("gateway_url", "https://api.onstove.com")
        val accessToken = Auth.getAccessToken()
        // Without a login, the request is sent with an empty token and member number 0.
        val currentMemberNumber = accessToken?.user?.memberNumber ?: 0L

        Gateway.getRecipients(gatewayUrl, accessToken?.token ?: "", JsonValueCallbackAdapter(RegisteredPushDataCallback(checkCallback, this, currentMemberNumber)))
    }

    internal fun makeRegisteredPushData(memberNumber: Long, data: JSONObject): String {
        // Round-tripping through toString leaves the caller's data unchanged. memberNumber
        // overwrites any existing key with that name.
        val pushData = JSONObject(data.toString())
        pushData.putIgnoreException("memberNumber", memberNumber)
        return pushData.toString()
    }

    internal fun registerAuthObserver(context: Context) {
        if (authObserverRegistered.compareAndSet(false, true)) {
            AuthObserver.observe(SyncPushRegistration(this, context))
        }
    }

    internal fun registerLocalizationObserver(context: Context) {
        if (localizationObserverRegistered.compareAndSet(false, true)) {
            LocalizationObserver.observe(RegisterPushIfLoggedIn(this, context))
        }
    }

    internal fun removeRegisteredPushData(context: Context) {
        val sharedPreferences = context.getSharedPreferences(Domain, Context.MODE_PRIVATE)
        // Removing both keys makes the next isRegistered call ask the gateway again.
        sharedPreferences.remove(context, "registeredPushData")
        sharedPreferences.remove(context, "lastUpdateDay")

        // DeleteRecipientsAction receives the fetched token after the local state is already
        // cleared.
        fetchToken(context, DeleteRecipientsAction(this))
    }

    internal fun saveRegisteredPushData(context: Context, data: String) {
        val sharedPreferences = context.getSharedPreferences(Domain, Context.MODE_PRIVATE)
        sharedPreferences.put(context, "registeredPushData", data)
        // Stamping today's value lets isRegistered answer from this data without a gateway call
        // until that value changes.
        sharedPreferences.put(context, "lastUpdateDay", today())
    }
}
