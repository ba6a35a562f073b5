/*
 * Click handler for a provider entry on the LinkFragment. It starts linking that provider through
 * fragment.link. After link returns, it logs a DEBUG click trace with the provider code under the
 * fragment's log tag.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

class LinkProviderClickHandler(
    private val fragment: LinkFragment,
) : (Provider) -> Unit {
    override fun invoke(provider: Provider) {
        fragment.link(provider)
        Logger.trace(
            LogLevel.DEBUG,
            fragment.logTag,
            logTagList(LogTag.CLICK),
            mapOf("provider_code" to provider.providerCode),
        )
    }
}
