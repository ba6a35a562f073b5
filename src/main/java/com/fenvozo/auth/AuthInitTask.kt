/*
 * Runs auth setup as a deferred task. If Auth is already initialized, it restores any stored
 * access token and reports success. Otherwise it reads the zone, stores it on the Auth instance,
 * and hands the rest of setup to Constants.init, whose ConstantsCheckCallback later receives the
 * caller's function.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

class AuthInitTask(
    private val context: Context,
    private val function: (Result) -> Unit,
    private val auth: Auth,
    private val clientKey: String?,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        if (Auth.isInitialized) {
            AccessToken.getAccessTokenFromStorage(context)?.let { accessToken ->
                Auth.setAccessToken(context, accessToken, false)
            }

            function(Result.successResult)
        } else {
            // The zone is lowercased before use, so "PROD" is stored as "prod".
            val zone: String? = Auth.getZone(context)?.lowercase()
            // A missing zone ends setup with a configuration error before Constants.init runs.
            if (zone == null) {
                function(Auth.getAuthConfigurationErrorResult("set meta-data 'com.fenvozo.environment' in AndroidManifest.xml"))
            } else {
                auth.zone = zone
                Constants.init(
                    context, context.packageName, zone, clientKey, ConstantsCheckCallback(
                        activity, context, function
                    )
                )
            }
        }
    }
}
