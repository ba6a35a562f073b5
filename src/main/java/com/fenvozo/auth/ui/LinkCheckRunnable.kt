/*
 * After a link attempt, checks the current access token's user and closes the link screen with
 * success only when exactly one provider user is attached.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment
import com.fenvozo.base.result.Result

class LinkCheckRunnable(
    private val fragment: LinkFragment,
    private val provider: Provider
) : () -> Unit {

    override fun invoke() {
        val accessToken = Auth.getAccessToken()
        val user = accessToken?.user
        val providerUsers = user?.providerUsers

        // A missing token, user or list is handled like any count other than one, such as two
        // linked providers, and only refreshes the list.
        if (accessToken == null || user == null || providerUsers == null || providerUsers.size != 1) {
            fragment.refreshList()
        } else {
            fragment
                .popBackStack()

            fragment
                .listener
                ?.invoke(Result.successResult, provider.providerCode)
        }
    }
}
