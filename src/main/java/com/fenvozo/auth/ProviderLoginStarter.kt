/*
 * Starts a provider login only when the market_game_id and service_id constants are both
 * non-empty. If either is empty, the callback gets a configuration error with null token and login
 * type, and the provider is never called.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.constants.Constants

internal class ProviderLoginStarter(private val activity: Activity, private val callback: LoginCallback, private val provider: Provider) : () -> Unit {
    override fun invoke() {
        val clientId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        if (clientId.isEmpty() || serviceId.isEmpty()) {
            callback(Auth.getAuthConfigurationErrorResult("check constants server : client_id and service_id are null or empty"), null, null)
        } else {
            provider.login(activity, ProviderLoginCallback(activity, callback, provider))
        }
    }
}
