/*
 * Decides what the link screen does next, based on how many provider users the current access
 * token holds.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.base.result.Result

internal class LinkProviderCheckTask internal constructor(private val fragment: LinkFragment, private val provider: Provider) : () -> Unit {
    override operator fun invoke() {
        val accessToken = Auth.getAccessToken()
        val providerUsers = accessToken?.user?.providerUsers
        // A missing token, user or list, or any count other than one, keeps the screen and
        // refreshes it; exactly one closes the screen and reports success with this provider's
        // code.
        if (accessToken?.user == null || providerUsers == null || providerUsers.size != 1) {
            fragment.refreshList()
        } else {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, provider.providerCode)
        }
    }
}
