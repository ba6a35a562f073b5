/*
 * Handles a tap on a provider in the link list. An email provider is linked directly on the
 * current user. Any other provider is marked as a link request and first sent through the
 * terms-of-service agreement flow.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI

internal class LinkProviderClickHandler2(private val fragment: LinkFragment) : (Provider) -> Unit {
    override operator fun invoke(provider: Provider) {
        LinkFragment.addLogEvent(fragment, "click.settings.account.connect", provider)

        // Both branches show the progress indicator before starting the asynchronous step.
        if (provider is EmailProvider) {
            fragment.setProgressVisibility(View.VISIBLE, true)
            Auth.accessToken?.user?.link(
                fragment.requireActivity(),
                provider,
                LinkResultHandler3(fragment, provider)
            )
        } else {
            // Map addition returns a new map, so an existing isLink entry is overwritten with Y.
            provider.map = provider.map + Pair("isLink", "Y")
            fragment.setProgressVisibility(View.VISIBLE, true)
            TermsOfServiceUI.agreeForRegister(
                fragment,
                provider,
                LinkAgreeHandler(fragment, provider)
            )
        }
    }
}
