/*
 * Calls disconnectAlert on LinkFragment for the given provider; the fragment type is the guid
 * LinkFragment.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment

internal class LinkProviderDisconnectListener(private val fragment: LinkFragment) : (Provider) -> Unit {
    override fun invoke(provider: Provider) {
        LinkFragment.disconnectAlert(fragment, provider)
    }
}
