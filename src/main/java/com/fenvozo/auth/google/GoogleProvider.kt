/*
 * Chooses between native sign-in through Play services and a browser OAuth authorization-code
 * flow, then reports back to the caller of login. login stores the caller's listener and a cache
 * setter in companion fields before starting a sign-in activity. CustomTabActivity later calls
 * loginResult, which trades any code for a token and passes the result to callback. callback fills
 * the cached map and calls the listener on the UI thread, tagged with the environment used.
 * Listeners, credentials and environment live in the companion, so a new login replaces whatever
 * an unfinished one left there.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.fenvozo.auth.Provider
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

internal class GoogleProvider : Provider {
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A non-empty map left by an earlier callback short-circuits the flow: the caller gets
        // success with those values and no sign-in UI is shown.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }
        val context = activity.applicationContext
        val apiAvailability = GoogleApiAvailability.getInstance()
        val result = apiAvailability.isGooglePlayServicesAvailable(context)
        // Native sign-in when Play services are available, browser-based OAuth otherwise
        if (result == ConnectionResult.SUCCESS) {
            loginListener = listener
            mapListener = { map = it }
            ThreadHelper.runOnUiThread {
                // Cleared so that callback adds no loginEnvironment entry for native sign-in.
                loginEnvironment = null
                activity.startActivity(Intent(context, GoogleSignInActivity::class.java))
            }
        } else {
            // Credentials are read from manifest meta-data on each browser login and kept in the
            // companion, because loginResult needs them later for the token exchange.
            clientId = Utils.getStringFromMetaData(context, WebClientIdKey) ?: ""
            clientSecret = Utils.getStringFromMetaData(context, WebClientSecretKey) ?: ""
            Logger.trace(
                name = "${logTag}.login",
                params = mapOf(
                    "client_id" to clientId,
                )
            )
            // Fails fast with the config error before any listener is stored.
            if (clientId.isEmpty() || clientSecret.isEmpty()) {
                listener(googleConfigErrorResult, emptyMap())
                return
            }
            loginListener = listener
            mapListener = { map = it }
            // Custom tabs are tried only when a suitable package exists. If
            // startActivityIfPossible reports failure, control falls through to the default
            // browser activity, which overwrites loginEnvironment.
            if (getCustomTabsPackage(context) != null) {
                val intent = Intent(activity.applicationContext, CustomTabActivity::class.java)
                intent.putExtra(ClientIdKey, clientId)
                intent.putExtra(CallbackUrlKey, callbackURL())
                loginEnvironment = "CustomTabs"
                if (Utils.startActivityIfPossible(activity, intent)) {
                    return
                }
            }
            val intent = Intent(activity.applicationContext, GoogleWebSignInActivity::class.java)
            intent.putExtra(ClientIdKey, clientId)
            intent.putExtra(CallbackUrlKey, callbackURL())
            loginEnvironment = "DefaultBrowser"
            activity.startActivity(intent)
        }
    }

    override val providerCode: String
        get() = "GP"
    override val providerType: Int
        get() = 9

    /**
     * Cache read by login. mapListener writes every map passed to callback here, so an empty map
     * from a cancel or a failed exchange keeps later logins going through sign-in.
     */
    override var map: Map<String, String> = emptyMap()

    internal companion object {
        const val Domain = "com.fenvozo.auth.google"
        const val GoogleConfigError = 30301
        const val GoogleServerError = 30302
        const val WebClientIdKey = "com.fenvozo.auth.google.web_client_id"
        const val WebClientSecretKey = "com.fenvozo.auth.google.web_client_secret"
        const val GoogleWebSignInUrl = "https://accounts.google.com/o/oauth2/v2/auth"
        const val GoogleServerUrl = "https://oauth2.googleapis.com/token"
        const val RequestCodeSignIn = 3030
        const val ClientIdKey = "clientId"
        const val CallbackUrlKey = "callbackUrl"

        // Set by login and consumed once by callback.
        private var loginListener: ((Result, Map<String, String>) -> Unit)? = null
        private var mapListener: ((Map<String, String>) -> Unit)? = null
        private var loginEnvironment: String? = null

        private val logTag = "GoogleProvider"

        private fun callback(result: Result, map: Map<String, String>) {
            // The cache is updated before the listener runs. Each field is nulled before its call,
            // so a repeated callback for the same login delivers nothing.
            val mapListener = mapListener
            if (mapListener != null) {
                this.mapListener = null
                mapListener(map)
            }
            val loginListener = loginListener
            if (loginListener != null) {
                this.loginListener = null
                ThreadHelper.runOnUiThread {
                    // loginEnvironment is read when the posted block runs, not when callback is
                    // called. For example, a custom-tab login gives the listener the map plus
                    // loginEnvironment=CustomTabs, while the cached map stays without that entry.
                    val env = loginEnvironment
                    if (env != null) {
                        loginListener(result, map + mapOf("loginEnvironment" to env))
                    } else {
                        loginListener(result, map)
                    }
                }
            }
        }

        // Picks the redirect URI by the environment constant, defaulting to live; any unrecognised
        // value also lands in the last branch. The same URI is sent in both the authorization
        // request and the token exchange, and OAuth 2.0 requires the two to match.
        private fun callbackURL(): String {
            return when (Constants.get("environment", "live")) {
                "qa" -> "https://m-member-qa.portal.example/google/redirect"
                "dev" -> "https://m-member-dev.portal.example/google/redirect"
                "qa2" -> "https://m-member-qa2.portal.example/google/redirect"
                "sandbox" -> "https://m-member.sandbox-portal.example/google/redirect"
                else -> "https://m-member.portal.example/google/redirect"
            }
        }

        // Built once on first use, then reused by every later login that lacks the meta-data.
        internal val googleConfigErrorResult by lazy {
            Result(
                Domain,
                GoogleConfigError,
                "GoogleConfigError",
                mapOf(
                    "suggestion" to
                            "set [${WebClientIdKey}] and [${WebClientSecretKey}] to meta-data in AndroidManifest.xml"
                )
            )
        }

        // Finds a package offering the custom tabs service. With exactly one match, its package is
        // returned unless its package or process name contains firefox. With zero matches the loop
        // body never runs and null is returned. With two or more, the first whose package is in
        // chromePackages wins, otherwise null. For example, one unlisted browser plus
        // com.chrome.beta yields com.chrome.beta.
        internal fun getCustomTabsPackage(context: Context): String? {
            val chromePackages = arrayOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev")
            val services = Intent("android.support.customtabs.action.CustomTabsService")
            val packageManager = context.packageManager
            val resolveInfoList = packageManager.queryIntentServices(services, 0)
            Logger.trace(
                name = "${logTag}.getCustomTabsPackage",
                params = mapOf("resolve_info_list" to resolveInfoList)
            )
            val chromePackageManager = chromePackages.toHashSet()
            when (resolveInfoList.size) {
                1 -> {
                    Logger.trace(
                        name = "${logTag}.getCustomTabsPackage",
                        params = mapOf(
                            "package_name" to resolveInfoList.first().serviceInfo.packageName,
                        )
                    )
                    return if (resolveInfoList.first().serviceInfo.packageName.contains("firefox")) {
                        null
                    } else if (resolveInfoList.first().serviceInfo.processName.contains("firefox")) {
                        null
                    } else {
                        resolveInfoList.first().serviceInfo.packageName
                    }
                }
                else -> {
                    for (i in resolveInfoList) {
                        val serviceInfo = i.serviceInfo
                        if (serviceInfo != null && chromePackageManager.contains(serviceInfo.packageName)) {
                            return serviceInfo.packageName
                        }
                    }
                }
            }
            return null
        }

        private var clientId = ""
        private var clientSecret = ""

        // Puts the status code, as a string, into the Result's map next to the description.
        internal fun getGoogleServerErrorResult(
            statusCode: Int,
            description: String = "",
            message: String = ""
        ): Result {
            return Result(
                Domain,
                GoogleServerError,
                message,
                mapOf(
                    "statusCode" to statusCode.toString(),
                    "description" to description
                )
            )
        }

        internal fun loginResult(result: Result, map: Map<String, String>) {
            Logger.trace(
                name = "${logTag}.loginResult",
                params = mapOf(
                    "result" to result.toJSONObject(),
                    "login_result_map" to map,
                )
            )
            // An empty or missing code means the result is already final, such as a cancel from
            // CustomTabActivity, and it goes straight to callback.
            val code = map["code"] ?: ""
            if (code.isEmpty()) {
                callback(result, map)
            } else {
                // Exchange the authorization code for an access token
                GoogleWebSignInRequest.accessToken(
                    GoogleServerUrl,
                    clientId,
                    clientSecret,
                    code,
                    callbackURL()
                ) { result, accessTokenString, userId ->
                    Logger.trace(
                        name = "${logTag}.loginResult",
                        params = mapOf(
                            "result" to result.toJSONObject(),
                            "user_id" to userId,
                        )
                    )
                    // A failed exchange delivers an empty map, so nothing is cached and the code
                    // is discarded.
                    if (result.isSuccessful.not()) {
                        callback(result, emptyMap())
                    } else {
                        // A null userId or token becomes an empty string, and the user id fills
                        // both user_id and password.
                        callback(
                            result,
                            mapOf(
                                "user_id" to (userId ?: ""),
                                "password" to (userId ?: ""),
                                "token" to (accessTokenString ?: ""),
                            )
                        )
                    }
                }
            }
        }
    }
}
