/*
 * Starts an Apple login in AppleLoginActivity and reports the outcome to the caller. login either
 * answers at once from a non-empty map, or builds an authorize URL and launches the activity. The
 * URL uses manifest meta-data, the environment constant and a fresh state and nonce. The listeners
 * live in the companion, and loginResult gives the map to the map listener and posts the result to
 * the login listener on the UI thread, each at most once.
 */
package com.fenvozo.auth.apple

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.fenvozo.auth.Provider
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import java.net.URLEncoder
import java.util.UUID

class AppleProvider : Provider {
    override val providerCode: String = "APPLE"

    override val providerType: Int = 12

    /**
     * When this map is non-empty, login returns success with it at once and never opens the web
     * page.
     */
    override var map: Map<String, String> = emptyMap()
    var scopes: List<String> = emptyList()

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        // Both listeners are stored in the companion, so they are shared across instances. A
        // second login before a result arrives replaces the first caller's listener, and that
        // first listener is then never called.
        loginListener = listener
        mapListener = AppleMapSetter(this@AppleProvider)

        val packageManager = activity.applicationContext.packageManager
        val info = packageManager.getApplicationInfo(
            activity.applicationContext.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle: Bundle? = info.metaData

        // The service id comes from manifest meta-data and falls back to the package name when it
        // is missing or empty. For example, package com.example.game gives the client id
        // com.example.game.appleid.
        val serviceId = bundle?.getString("com.fenvozo.auth.apple.service.id")
            .takeUnless { it.isNullOrEmpty() }
            ?: activity.applicationContext.packageName
        val clientId = "$serviceId.appleid"
        // A new state and nonce are generated for each attempt.
        val state = UUID.randomUUID().toString()
        val nonce = UUID.randomUUID().toString()

        // The environment constant chooses the redirect URL, and any value not listed here,
        // including the default, uses the live one.
        val redirectUrl = when (Constants.get("environment", "live")) {
            "dev" -> devRedirectUrl
            "qa" -> qaRedirectUrl
            "qa2" -> qa2RedirectUrl
            "sandbox" -> sandboxRedirectUrl
            else -> liveRedirectUrl
        }
        // Only the redirect URL is percent-encoded; the other parameters are inserted as they are.
        var loginUrl = "https://appleid.apple.com/auth/authorize?client_id=$clientId" +
                "&redirect_uri=${URLEncoder.encode(redirectUrl, "UTF-8")}" +
                "&response_type=code id_token" +
                "&state=$state" +
                "&nonce=$nonce" +
                "&response_mode=form_post" +
                "&m=22" +
                "&v=1.5.4"
        // Scopes are joined with single spaces. For example, ["name", "email"] appends
        // "&scope=name email".
        if (scopes.isNotEmpty()) {
            loginUrl = "$loginUrl&scope=${scopes.joinToString(separator = " ")}"
        }

        val intent = Intent(activity.applicationContext, AppleLoginActivity::class.java)
        intent.putExtra(LoginURLKey, loginUrl)
        // The redirect URL is passed along so the activity can spot the page load that should
        // return the result.
        intent.putExtra(LoginCallbackURLKey, redirectUrl)
        // The activity accepts only a result that carries this attempt's state.
        intent.putExtra(LoginStateKey, state)
        activity.startActivity(intent)
    }

    companion object {
        private const val devRedirectUrl: String = "https://m-member-dev.vendor.example/appleid/redirect"
        private const val qaRedirectUrl: String = "https://m-member-qa.vendor.example/appleid/redirect"
        private const val qa2RedirectUrl: String = "https://m-member-qa2.vendor.example/appleid/redirect"
        private const val sandboxRedirectUrl: String = "https://m-member.sandbox.example/appleid/redirect"
        private const val liveRedirectUrl: String = "https://m-member.vendor.example/appleid/redirect"

        const val LoginURLKey: String = "login_url_key"
        const val LoginCallbackURLKey: String = "login_callback_url_key"
        const val LoginStateKey: String = "login_state_key"

        const val Domain: String = "com.fenvozo.auth.apple"
        const val AppleServerError: Int = 30201

        /**
         * Companion-level state that connects a login call to the result reported later from the
         * activity side.
         */
        private var loginListener: ((result: Result, map: Map<String, String>) -> Unit)? = null
        private var mapListener: ((map: Map<String, String>) -> Unit)? = null

        /**
         * The map listener runs first, on the calling thread, and the login listener is posted to
         * the UI thread. Each listener is cleared before use, so a second result reaching this
         * method, such as a late success after a cancel, goes nowhere.
         */
        private fun callback(result: Result, map: Map<String, String>) {
            val onMap = mapListener
            if (onMap != null) {
                mapListener = null
                onMap(map)
            }
            val onResult = loginListener
            if (onResult != null) {
                loginListener = null
                ThreadHelper.runOnUiThread(AppleResultDispatchRunnable(onResult, result, map))
            }
        }

        /**
         * The single entry point that the cancel, server-error and success callbacks use to report
         * to the waiting listeners.
         */
        internal fun loginResult(result: Result, map: Map<String, String>) {
            callback(result, map)
        }
    }
}
