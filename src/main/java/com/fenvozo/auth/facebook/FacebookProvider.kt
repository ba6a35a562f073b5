/*
 * Implements Provider for Facebook. login returns the cached map right away when it is non-empty.
 * Otherwise it stores a listener and a map setter in the companion and launches
 * FacebookLoginActivity. The activity's finish actions call loginResult. That call first saves the
 * map on the provider through mapListener. It then posts the listener with the result to the UI
 * thread.
 */
package com.fenvozo.auth.facebook

import android.app.Activity
import android.content.Intent

import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class FacebookProvider : Provider {
    override val providerCode = "FB"
    override val providerType = 2

    var permissions = listOf<String>()
    override var map = mapOf<String, String>()

    companion object {
        const val Domain = "com.fenvozo.auth.facebook"
        const val FacebookServerError = 30401;

        // Companion-level fields hold one pending login at a time. A new login overwrites the
        // listeners of an earlier one still running.
        internal var loginListener: ((Result, Map<String, String>) -> Unit)? = null
        internal var mapListener: ((Map<String, String>) -> Unit)? = null

        // Each listener is cleared before it runs, so a second result for the same login reaches
        // neither one.
        internal fun loginResult(result: Result, map: Map<String, String>) {
            mapListener?.let { mapListener = null; it(map) }
            loginListener?.let {
                loginListener = null
                ThreadHelper.runOnUiThread(FacebookResultDispatchRunnable(it, result, map))
            }
        }

        // Wraps the SDK error message in a Result with this domain and code 30401.
        internal fun getFacebookServerError(message: String) =
            Result(Domain, FacebookServerError, "FacebookServerError", mapOf("message" to message))
    }

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // Any completed attempt replaces the cached map. A cancel or error stores an empty map, so
        // the next login goes through the activity again.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        loginListener = listener
        mapListener = FacebookMapSetter(this)
        activity.startActivity(
            Intent(activity.applicationContext, FacebookLoginActivity::class.java).apply {
                putExtra("permissions", permissions.toTypedArray())
            }
        )
    }
}
