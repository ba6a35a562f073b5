/*
 * Starts a provider login after checking configuration. If the market game id or service id
 * constant is empty, loginCallback gets a configuration error with no token or environment.
 * Otherwise the provider logs in and reports to ProviderLoginResultCallback.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.constants.Constants

internal class ProviderLoginStarter(
    private val activity: Activity,
    private val loginCallback: ProviderLoginCallback,
    private val provider: Provider
) : () -> Unit {
    override fun invoke() {
        val marketGameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        // Both values must be non-empty; either one being empty stops the login before the
        // provider is called.
        if (marketGameId.isEmpty() || serviceId.isEmpty()) {
            loginCallback(
                Auth.getAuthConfigurationErrorResult("check constants server : client_id and service_id are null or empty"),
                null,
                null
            )
        } else {
            provider.login(
                activity,
                ProviderLoginResultCallback(activity, loginCallback, provider)
            )
        }
    }
}
