/*
 * Shows a queue of view requests, taken from the intent, one ViewFragment at a time, and records
 * how long each stayed on screen. Back presses and close results move the queue forward. When it
 * runs dry, the activity stores a success callback and finishes, and onDestroy runs that callback,
 * or an empty-success notifier if the activity is destroyed without finish. An application-wide
 * lifecycle callback reloads the module's UI resources when the language changed while the app was
 * in the background. The window is kept in immersive fullscreen.
 */
package com.fenvozo.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import androidx.appcompat.app.AppCompatActivity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources
import com.fenvozo.base.util.Utils

import org.json.JSONArray
import org.json.JSONObject

internal class ViewActivity : AppCompatActivity() {
    /**
     * Requests still to be shown; nextViewRequest takes them from the front.
     */
    private val pendingRequests = ArrayList<ViewRequest>()
    internal val ignoredViewRequests = ArrayList<ViewRequest>()
    /**
     * The request now on screen; null before the first one and after the queue empties.
     */
    private var currentRequest: ViewRequest? = null
    /**
     * Holds one entry per request left by a back press, with its sequence and its time on screen
     * in milliseconds.
     */
    internal val exposureLog = JSONArray()
    private var finishCallback: (() -> Unit)? = null
    private var finished = false
    /**
     * The elapsedRealtime value when the current request was shown; addLog measures from it.
     */
    private var shownAtMillis = 0L
    /**
     * Set when an activity stops while the app is no longer in the foreground, with the language
     * at that moment saved in lastLanguage. The next start compares against it.
     */
    private var needsLanguageRefresh = false
    private var lastLanguage: String = ""
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stove_view_activity_main)

        val callbacks = object : Application.ActivityLifecycleCallbacks {
            private val context = applicationContext

            override fun onActivityStarted(activity: Activity) {
                if (needsLanguageRefresh) {
                    needsLanguageRefresh = false
                    val currentLanguage = Localization.getLanguageString(context)
                    if (lastLanguage != currentLanguage) {
                        // Only a language change while in the background triggers the reload; the
                        // same language just clears the flag.
                        val resources = Resources()
                        resources.update(
                            context, View.ModuleName, "2.9.0",
                            currentLanguage, ViewUIResourceMapSetter
                        )
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (!Utils.isForeground(context)) {
                    needsLanguageRefresh = true
                    lastLanguage = Localization.getLanguageString(context)
                }
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        }
        lifecycleCallbacks = callbacks
        // Registered on the application, so it sees every activity's start and stop, not just this
        // one's. onDestroy unregisters it.
        application.registerActivityLifecycleCallbacks(callbacks)

        val requests = intent.getParcelableArrayExtra(ViewRequestsKey)
        requests?.forEach {
            pendingRequests.add(it as ViewRequest)
        }
        pendingRequests.reversed()

        // A missing or empty extra finishes at once with an empty notice map.
        val requestToShow = nextViewRequest()
        if (requestToShow == null) {
            callbackAndFinish(mapOf())
            return
        }

        showRequest(requestToShow)
    }

    override fun attachBaseContext(newBase: Context) {
        // The activity's base context is the one Localization.createConfigurationContext builds
        // from newBase.
        val context = Localization.createConfigurationContext(newBase)
        super.attachBaseContext(context)
    }

    override fun finish() {
        super.finish()
        // Records that finish() ran, so onDestroy can tell a normal close from a destroy without
        // finish.
        finished = true
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
        lifecycleCallbacks = null

        if (!finished) {
            // Destroyed without finish(): report success with no notice, in place of any pending
            // callback.
            finishCallback = EmptySuccessResultNotifier(this)
        }

        finishCallback?.let {
            // Clearing the field before the call makes the callback run at most once.
            finishCallback = null
            it()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With more than one back-stack entry, the default back handling pops an entry. Only the
        // last entry moves the queue forward.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
            return
        }

        // The current request is logged before moving on; with no current request, sequence 0 is
        // logged.
        addLog((currentRequest?.sequence ?: 0))

        val requestToShow = nextViewRequest()
        if (requestToShow == null) {
            callbackAndFinish(mapOf())
            return
        }

        with(supportFragmentManager) {
            // popBackStack after the state is saved would throw, so it is skipped then, and the
            // next fragment is simply added on top.
            if (!isStateSaved) {
                popBackStack()
            }
        }
        showRequest(requestToShow)
    }

    override fun onResume() {
        super.onResume()

        // Hide the system bars again whenever they become visible
        val decorView = window.decorView
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and android.view.View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUi()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        // Posted so the flags apply after the current UI pass. IMMERSIVE_STICKY lets a swipe show
        // the bars briefly without clearing the flags.
        decorView.post {
            decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    internal fun addLog(sequence: Int) {
        // Measured from showRequest: shown at 10000 ms and logged at 13500 ms gives 3500.
        val exposureTimeMillis = SystemClock.elapsedRealtime() - shownAtMillis
        exposureLog.put(JSONObject().apply {
            putIgnoreException("sequence", sequence)
            putIgnoreException("exposureTimeMillis", exposureTimeMillis)
        })
    }

    internal fun callbackAndFinish(notice: Map<String, String>) {
        finishCallback = SuccessResultNotifier(this, notice)
        finish()
    }

    internal fun nextViewRequest(): ViewRequest? {
        // removeFirstOrNull gives null on an empty list, which ends the queue and clears
        // currentRequest.
        currentRequest = pendingRequests.removeFirstOrNull()
        return currentRequest
    }

    internal fun showRequest(request: ViewRequest) {
        shownAtMillis = SystemClock.elapsedRealtime()

        val fragment = ViewFragment()
        fragment.url = request.url
        fragment.config = request.viewConfiguration
        fragment.headers = request.headers
        fragment.cookies = request.cookies
        // ViewRequestResultHandler receives this activity and the request, so it can act when the
        // fragment closes.
        fragment.closeListener = ViewRequestResultHandler(this, request)

        // Tagged with the request's sequence. Each fragment goes on the back stack, whose entry
        // count onBackPressed checks.
        supportFragmentManager.beginTransaction()
            .add(R.id.frame, fragment, "ViewFragment:" + request.sequence)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        const val ViewRequestsKey = "viewRequests"
    }
}
