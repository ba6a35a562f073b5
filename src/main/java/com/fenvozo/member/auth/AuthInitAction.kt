/*
 * Runs auth initialization as a no-argument function and reports the outcome through listener. The
 * first run reads the zone from the context and reports a configuration error if none is set.
 * Otherwise it stores the zone in Auth.zone and passes completion to ConstantsInitHandler through
 * Constants.init, so on that path the listener is called from the handler and not here.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

internal class AuthInitAction(
    private val context: Context,
    private val listener: (Result) -> Unit,
    auth: Auth,
    private val gameId: String?,
    private val activity: Activity,
) :
    () -> Unit {
    override fun invoke() {
        // Once initialized, zone setup and Constants.init are skipped.
        // Only a stored token is restored, if there is one, before success is reported.
        if (Auth.isInitialized) {
            AccessToken.getAccessTokenFromStorage(context)?.let { token ->
                Auth.setAccessToken(context, token, false)
            }
            listener(Result.successResult)
            return
        }

        val environment = Auth.getZone(context)
        if (environment == null) {
            listener(Auth.getAuthConfigurationErrorResult("set meta-data 'com.fenvozo.environment' in AndroidManifest.xml"))
            return
        } else
            Auth.zone = environment

        Constants.init(
            context, context.packageName, environment, gameId, ConstantsInitHandler(
                activity,
                context,
                listener
            )
        )
    }
}
