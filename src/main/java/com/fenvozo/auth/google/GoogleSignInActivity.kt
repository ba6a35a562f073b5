/*
 * Runs the native Google Sign-In flow in a short-lived activity and reports its outcome to
 * GoogleProvider.loginResult. onCreate reads the web client id from the app's manifest meta-data
 * and checks Google Play services. If both are usable, it signs out any cached account and
 * launches the sign-in intent, and onActivityResult turns the returned account or ApiException
 * into a result. Every exit path stores its report in pendingCallback and then calls finish. Only
 * onDestroy runs the stored callback, and it substitutes a canceled result when the activity ends
 * without finish or without a stored report.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class GoogleSignInActivity : Activity() {
    private val logTag = "GoogleSignInActivity"
    /**
     * Set only by the finish override; onDestroy reads it to tell an explicit finish apart from a
     * destruction that never went through finish.
     */
    private var finished: Boolean = false
    /**
     * Holds the deferred report, which is invoked from onDestroy after the activity is torn down;
     * a later assignment replaces an earlier one.
     */
    private var pendingCallback: (() -> Unit)? = null

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with Localization, so every getString call below resolves against
        // that configuration.
        super.attachBaseContext(Localization.createConfigurationContext(newBase))
    }

    override fun finish() {
        super.finish()
        this.finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for any other request code are ignored and leave pendingCallback unchanged.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed; on success,
                // handleSignInAccount stores the report and finishes.
                this.handleSignInAccount(task.getResult(ApiException::class.java))
            } catch (e: ApiException) {
                Logger.trace(
                    LogLevel.ERROR,
                    "$logTag.handleSignInResult",
                    error = e
                )

                val code = e.statusCode
                val description = getString(R.string.stove_auth_google_play_service_disabled)
                // Both the generic CANCELED and the sign-in-specific SIGN_IN_CANCELLED map to a
                // canceled result; any other status becomes a server error carrying the status
                // code, an empty description and the localized message.
                val result = if (code == CommonStatusCodes.CANCELED ||
                    code == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                ) {
                    Result.canceledResult
                } else {
                    GoogleProvider.getGoogleServerErrorResult(
                        code,
                        "",
                        description
                    )
                }

                this.pendingCallback = { GoogleProvider.loginResult(result, emptyMap()) }
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = this.applicationContext
        // metaData is null when the application declares no meta-data, so the safe call yields a
        // null clientId in that case.
        val ai = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        val clientId = ai.metaData?.getString("com.fenvozo.auth.google.web_client_id")
        // A missing or empty client id ends the flow with the configuration error before Play
        // services is checked.
        if (clientId.isNullOrEmpty()) {
            val result = GoogleProvider.googleConfigErrorResult
            Logger.trace(
                LogLevel.ERROR,
                "$logTag.onCreate",
                result = mapOf("result" to result.toJSONObject())
            )
            this.pendingCallback = { GoogleProvider.loginResult(result, emptyMap()) }
            this.finish()
        } else {
            val apiAvailability = GoogleApiAvailability.getInstance()

            val result = apiAvailability.isGooglePlayServicesAvailable(app)
            if (result != ConnectionResult.SUCCESS) {
                // Posts a system notification for the availability problem; the activity still
                // finishes immediately afterwards.
                apiAvailability.showErrorNotification(this.application, result)

                // The message is chosen by status: SERVICE_MISSING and
                // SERVICE_VERSION_UPDATE_REQUIRED share one string, and unrecognized codes fall
                // back to the disabled string. Both strings are computed only when onDestroy
                // invokes this callback.
                this.pendingCallback = {
                    val description = apiAvailability.getErrorString(result)
                    val message = if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || result == ConnectionResult.SERVICE_MISSING) {
                        getString(R.string.stove_auth_google_play_service_missing_or_version_update_required)
                    } else if (result == ConnectionResult.SERVICE_DISABLED) {
                        getString(R.string.stove_auth_google_play_service_disabled)
                    } else if (result == ConnectionResult.SERVICE_INVALID) {
                        getString(R.string.stove_auth_google_play_service_invalid)
                    } else if (result == ConnectionResult.SERVICE_UPDATING) {
                        getString(R.string.stove_auth_google_play_service_updating)
                    } else {
                        getString(R.string.stove_auth_google_play_service_disabled)
                    }
                    val errorResult = GoogleProvider.getGoogleServerErrorResult(result, description, message)
                    GoogleProvider.loginResult(errorResult, emptyMap())
                }

                this.finish()
            } else {
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .requestId()
                    .build()

                // Build a GoogleSignInClient with the options specified by gso.
                val client: GoogleSignInClient = GoogleSignIn.getClient(this, gso)

                // Sign out any cached account first, then launch the sign-in intent.
                client.signOut().addOnCompleteListener { task -> this.launchSignInIntent(client, task) }
            }
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()

        // An unfinished destruction replaces any stored report with canceled, and a finish with
        // nothing stored also gets canceled, so a callback always exists below.
        if (!this.finished || this.pendingCallback == null) {
            // Pend callback with canceled result.
            this.pendingCallback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
        }

        val callback = this.pendingCallback
        if (callback != null) {
            // Cleared before invoking, so the report runs at most once per instance.
            this.pendingCallback = null
            callback.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.trace(
            LogLevel.INFO,
            logTag,
            tags = logTagList(LogTag.VIEW)
        )
    }

    private fun launchSignInIntent(client: GoogleSignInClient, task: Task<Void>) {
        val signInIntent = client.signInIntent
        this.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * A null account still reports success with an empty map. The email fills both the user_id and
     * password keys, and token is added only when an ID token came back.
     */
    private fun handleSignInAccount(account: GoogleSignInAccount?) {
        val userInfo = mutableMapOf<String,String>()
        if (account != null) {
            val email = account.email
            if (email != null) {
                userInfo["user_id"] = email
                userInfo["password"] = email
            }

            val token = account.idToken
            if (token != null) {
                userInfo["token"] = token
            }
        }

        this.pendingCallback = { GoogleProvider.loginResult(Result.successResult, userInfo) }
        this.finish()
    }

    companion object {
        /**
         * Request code that ties startActivityForResult in launchSignInIntent to the check in
         * onActivityResult.
         */
        private val RC_SIGN_IN: Int = 3030
    }
}
