/*
 * Central entry point for game logging: events passed to add go to a PlatformLogger created by
 * init, while user info, kept in shared preferences and cached in memory, drives a periodic
 * play-time timer. setUserInfo and the activity lifecycle callbacks start the timer when the user
 * info holds a token. On logout, on token loss or on going to the background, they report the
 * elapsed play time and cancel the timer. Flushes and play-time reports are launched on a
 * single-thread coroutine scope, and the timer runs on Dispatchers.Default. init must run before
 * add or addLatencyLog, or their events are dropped.
 */
package com.fenvozo.log

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.localization.LocalizationObserver
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.base.util.Utils
import com.fenvozo.log.platform.PlatformLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import java.lang.Math.rint

object Log {
    internal const val Domain = "com.fenvozo.log"
    private const val ModuleName = "Log"

    private const val UserIdKey = "user_id"
    private const val WorldKey = "world_id"
    private const val TokenKey = "token"
    private const val OauthTypeKey = "oauth_type"
    private const val CharacterNumberKey = "character_no"

    const val DEFAULT_LOG_FIRE_COUNT = 50

    /**
     * Backed by one thread, so flushes and play-time requests launched here never run in parallel
     * with each other.
     */
    private val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    /**
     * Set by the first add call, so SdkVersionReporter is scheduled only once.
     */
    private var initialized = false
    internal var platformLogger: PlatformLogger? = null;

    private var playTimerJob: Job? = null
    /**
     * Start of the current play session; reportPlayTime does nothing while it is null, and
     * cancelPlayTimer clears it.
     */
    internal var playStartMillis: Long? = null
    private fun cancelPlayTimer() {
        playTimerJob?.cancel()
        playTimerJob = null
        playStartMillis = null
    }

    private fun startPlayTimer(context: Context) {
        // Interval in seconds from constants, 1800 by default, then bounded: 0 becomes
        // Int.MAX_VALUE (effectively never), 30 becomes 60 and 7200 becomes 3600, so any positive
        // period stays between one minute and one hour.
        var freq = Constants.get("play_time_sec", 1800)

        // A negative value returns before cancelPlayTimer, so a timer that is already running
        // keeps running.
        if (freq < 0) {
            // now it means that it doesn't want sending logs.
            return
        } else if (freq == 0) {
            freq = Int.MAX_VALUE
        } else if (freq < 60) {
            freq = 60
        } else if (freq > 3600) {
            freq = 3600
        }

        // Cancelling first keeps at most one timer job and clears playStartMillis before the new
        // task starts.
        cancelPlayTimer()

        playTimerJob = CoroutineScope(Dispatchers.Default).launch(
            block = PeriodicLogTask(freq, context)
        )
    }

    /**
     * An empty object logs out, clearing both the cache and the stored copy. An object without a
     * token only replaces the in-memory cache and leaves the stored copy as it was. An object with
     * a token is stored and restarts the timer. Play time is always reported before cancelling,
     * because cancelPlayTimer clears playStartMillis.
     */
    fun setUserInfo(context: Context, userInfo: JSONObject) {
        if (userInfo.length() == 0) {
            reportPlayTime(context)
            cancelPlayTimer()

            userInfoCache = null;
            CommonLog.getSharedPreferences(context).remove(context, "userInfo");
            return
        }

        val token = userInfo.optString(TokenKey)
        if (token.isEmpty()) {
            reportPlayTime(context)
            cancelPlayTimer()
            userInfoCache = userInfo
            return
        }

        // A stored user_id means a session was already active, so its play time is reported before
        // the timer restarts; the cache is replaced first, so that report uses the new token.
        if (getUserInfo(context).has(UserIdKey)) {
            userInfoCache = userInfo
            CommonLog.getSharedPreferences(context).put(context, "userInfo", userInfo.toString())
            reportPlayTime(context)

            startPlayTimer(context)
        } else {
            userInfoCache = userInfo
            CommonLog.getSharedPreferences(context).put(context, "userInfo", userInfo.toString())
            startPlayTimer(context)
        }
    }

    private var userInfoCache: JSONObject? = null
    fun getUserInfo(context: Context): JSONObject {
        // Reads shared preferences only on a cache miss. The parsed object is cached, and so is an
        // empty one when nothing is stored or the JSON is malformed, so later calls skip the read
        // until setUserInfo changes the cache.
        return userInfoCache ?: let {
            val userInfoData =
                CommonLog.getSharedPreferences(context).get(context, "userInfo", null)
            if (userInfoData != null) {
                try {
                    JSONObject(userInfoData).also { userInfo ->
                        userInfoCache = userInfo
                    }
                } catch (e: JSONException) {
                    JSONObject()
                }
            } else {
                JSONObject()
            }.also { userInfo ->
                userInfoCache = userInfo
            }
        }
    }

    @JvmStatic
    fun getSDKVersions(context: Context): JSONObject {
        // Any failure yields an empty object: no stored value parses as {} and then fails the
        // nested lookup, and malformed JSON throws.
        return try {
            val data = CommonLog.getSharedPreferences(context).get(context, "version_android", null)
            val json = data ?: "{}"
            JSONObject(json).getJSONObject("stove_sdk")
        } catch (e: Exception) {
            JSONObject()
        }
    }

    @JvmStatic
    fun setExternalId(id: String) {
        Logger.trace(
            LogLevel.INFO, "Log.setExternalId", mapParam = mapOf(
                "external_id" to id
            )
        )
        Device.setExternalId(id)
    }

    /**
     * Flush logs
     */
    @JvmStatic
    fun flush(context: Context) {
        Logger.trace(LogLevel.TEST, "Log.flush")
        // Runs FlushLogsJob on the single-thread scope, off the caller's thread.
        scope.launch(
            block = FlushLogsJob(context)
        )
    }

    @JvmStatic
    @JvmOverloads
    fun add(context: Context, event: LogEvent, listener: ((Result) -> Unit)? = null) {
        if (!initialized) {
            initialized = true
            ThreadHelper.runOnDefaultThread(SdkVersionReporter(context))
        }
        // Built-in click events, such as click.login with isCustomAction false, are also traced
        // with the CLICK tag; custom actions are not.
        if (event.name.startsWith("click.") && !event.isCustomAction) {
            Logger.trace(
                LogLevel.INFO,
                event.name, // name of action
                logTagList(LogTag.CLICK)
            )
        }
        // With no platformLogger, because init has not run, the event is dropped and the listener
        // is never invoked.
        if (event.isCustomAction) platformLogger?.addCustomLog(context, event, listener)
        else platformLogger?.add(context, event, listener)
    }

    @JvmStatic
    fun setLifecycleCallback(activity: Activity) {
        val context = activity.applicationContext
        activity.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // Coming back from the background restarts the timer only if the current user info has
            // a token, the same rule setUserInfo applies.
            override fun onActivityStarted(activity: Activity) {
                if (inBackground) {
                    inBackground = false
                    val userInfo = getUserInfo(context)
                    val token = userInfo.optString(TokenKey)
                    if (token.isNotEmpty()) {
                        startPlayTimer(context)
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // Stopping one activity while the app stays in the foreground is ignored;
                // otherwise play time is reported before the timer is cancelled.
                if (Utils.isForeground(context)) return
                inBackground = true
                reportPlayTime(context)
                cancelPlayTimer();
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })

        // The latency measurements run once for each setLifecycleCallback call.
        LatencyLog().measure(context)
        NGdsLatencyLog().measure()
    }

    @VisibleForTesting
    internal var inBackground = false;

    @VisibleForTesting
    fun reportPlayTime(context: Context) {
        val timestampMaxFluctuation = (1..10000).random()

        // Minutes are (current time in seconds minus playStartMillis) divided by 60 with integer
        // division, so rint changes nothing: a difference of 150 gives 2, and 59 gives 0, which
        // the next check drops.
        playStartMillis?.let {
            val currentTimeMillis = Date().time
            val gameTime =
                // elapsed time(sec)
                (currentTimeMillis / 1000 - it)
                    // minutes
                    .div(60)
                    // Round to nearest integer
                    .let { rint(it.toDouble()) }
                    .toInt()

            if (gameTime < 1) return

            // The token is passed to PlayTimeRequest, and without one nothing is sent.
            val token = getUserInfo(context).optString(TokenKey)
            if (token.isEmpty()) return

            // format to : key=value&key=value+...
            val data = mapOf(
                "play_time" to "$gameTime",
                "transaction_id" to UUID.randomUUID().toString(),
                "game_id" to Constants.get("service_id", ""),
            ).map { entry -> "${entry.key}=${entry.value}" }.joinToString(separator = "&")

            scope.launch(
                block = PlayTimeRequest(context, data, token)
            )
        }
    }

    // Reads a static String field by reflection, null if it is missing or not a String
    internal fun getVersion(className: String, fieldName: String): String? {
        return try {
            Class.forName(className).getField(fieldName).get(null) as? String
        } catch (e: Exception) {
            null
        }
    }

    internal fun measurePlayTime(
        context: Context,
        baseUrl: String,
        body: ByteArray,
        headers: Map<String, String>
    ) {
        // POSTs the body to baseUrl plus the fixed game-log path, tagged with this module's name
        // and a fixed version string.
        val request = Request(
            "$baseUrl/gamelog/v2.0/setgamelog",
            HttpMethod.POST,
            body,
            headers = headers
        ).setModule(ModuleName).setVersion("2.9.0")
        Network.performRequest(context, request, true)
    }

    internal fun addLatencyLog(context: Context, event: LogEvent) {
        platformLogger?.addLatencyLog(context, event)
    }

    /**
     * Must run before add and addLatencyLog can do anything; it also registers LanguageLogAction
     * with the localization observer.
     */
    internal fun init(context: Context) {
        LocalizationObserver.observe(LanguageLogAction(context))
        platformLogger = PlatformLogger(context)
    }
}
