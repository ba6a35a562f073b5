/*
 * After a provider link change, closes the link screen when exactly one provider user remains, or
 * otherwise refreshes the list.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.base.result.Result

internal class LinkProviderResultHandler(private val fragment: LinkFragment, private val provider: Provider) : (() -> (Unit)) {
    override fun invoke() {
        Auth.getAccessToken()?.let { accessToken ->
            accessToken.user?.providerUsers?.let { providerUsers ->
                if (providerUsers.count() == 1) {
                    fragment.popBackStack()

                    fragment.listener?.invoke(Result.successResult, provider.providerCode)
                    // Returning here skips refreshList on a fragment that was just popped.
                    return
                }
            }
        }

        fragment.refreshList()
    }
}
