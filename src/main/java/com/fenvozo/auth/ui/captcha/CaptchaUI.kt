/*
 * Launches a captcha challenge for a site key and hands the outcome back to the caller's listener.
 * The Activity path stores one callback in pendingCallback and starts AuthUIActivity with type and
 * siteKey extras. It then waits for callbackListener to be called with the result, which
 * callbackListener posts to the UI thread. The Fragment path keeps no shared state: it wraps the
 * listener in a handler and stacks a CaptchaWebFragment over the calling fragment.
 */
package com.fenvozo.auth.ui.captcha

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.CancelableResultAction
import com.fenvozo.auth.ui.CaptchaLoadCallback
import com.fenvozo.auth.ui.CaptchaLoadHandler
import com.fenvozo.auth.ui.UiResultStringPoster
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

object CaptchaUI {
    /**
     * Only one Activity load can wait here at a time, and a second load replaces the first
     * callback, which then never fires.
     */
    private var pendingCallback: CaptchaLoadCallback? = null

    // Records a log event carrying the given result as its "result" parameter
    internal fun addLogEvent(context: Context, eventName: String, result: Result) {
        val params = JSONObject()
        params.putIgnoreException("result", result.toJSONObject())
        Log.add(context, LogEvent(eventName, null, null, null, params, null, false))
    }

    @JvmStatic
    fun load(activity: Activity, sitekey: String, listener: (Result, String?) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "CaptchaUI.load",
            logTagList(LogTag.CALL),
            mapOf("activity" to activity, "site_key" to sitekey)
        )
        pendingCallback = CaptchaLoadCallback(activity, listener)
        val webUiIntent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        webUiIntent.putExtra("type", "captcha")
        webUiIntent.putExtra("siteKey", sitekey)
        activity.startActivity(webUiIntent)
    }

    internal fun callbackListener(result: Result, message: String?) {
        pendingCallback?.let {
            // The slot is cleared before the result is posted, so a repeated result for the same
            // load is dropped instead of being delivered twice.
            pendingCallback = null
            ThreadHelper.runOnUiThread(CancelableResultAction(result, it, message))
        }
    }

    @JvmStatic
    fun load(fragment: Fragment, sitekey: String, listener: (Result, String?) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "CaptchaUI.load",
            logTagList(LogTag.CALL),
            mapOf("fragment" to fragment, "site_key" to sitekey)
        )
        val handler = CaptchaLoadHandler(fragment, listener)
        // The web fragment goes into the container that holds the caller's view, found through the
        // parent's id. It is added to the back stack so Back removes it, and requireView throws if
        // the fragment has no view yet.
        CaptchaWebFragment().apply {
            setSiteKey(sitekey)
            setListener(UiResultStringPoster(handler))
        }.let { frag ->
            fragment.requireActivity().supportFragmentManager
                .beginTransaction()
                .add(
                    (fragment.requireView().parent as ViewGroup).id,
                    frag,
                    "CaptchaWebFragment"
                )
                .addToBackStack(null)
                .commit()
        }
    }
}
