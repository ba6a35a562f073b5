/*
 * Handles picking a provider: it logs an event when getEventName returns a name, traces the click
 * with the provider code at DEBUG level, then calls fragment.login. Unlike ProviderClickHandler,
 * it does no per-type branching.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

internal class ProviderSelectHandler(
    private val fragment: NewLoginFragment,
) : (Provider) -> Unit {
    override fun invoke(provider: Provider) {
        fragment.getEventName(provider)?.let {
            fragment.logEvent(it, provider)
        }

        Logger.trace(
            LogLevel.DEBUG,
            fragment.logTag,
            logTagList(LogTag.CLICK),
            mapOf("provider_code" to provider.providerCode),
        )

        fragment.login(provider)
    }
}
