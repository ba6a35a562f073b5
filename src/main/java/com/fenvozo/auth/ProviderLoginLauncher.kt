/*
 * Starts a provider login after removing the "birth", "nation" and "email_verify_token" entries
 * from the provider's map. These values then reach ProviderLoginResultHandler as separate strings.
 * A missing entry becomes an empty string.
 */
package com.fenvozo.auth

import android.app.Activity

internal class ProviderLoginLauncher(
    private val provider: Provider,
    private val activity: Activity,
    private val callback: RegisterCallback,
    private val agreementList: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>
) : () -> Unit {
    override fun invoke() {
        val map = provider.map.toMutableMap()

        val birthRef = map.remove("birth") ?: ""
        val nationRef = map.remove("nation") ?: ""
        val emailVerifyTokenRef = map.remove("email_verify_token") ?: ""
        // The reduced map is saved back before login starts, so provider.login sees the map
        // without these three keys.
        provider.map = map.toMap()

        provider.login(
            activity,
            ProviderLoginResultHandler(
                provider,
                callback,
                activity,
                agreementList,
                birthRef,
                nationRef,
                emailVerifyTokenRef
            )
        )
    }
}
