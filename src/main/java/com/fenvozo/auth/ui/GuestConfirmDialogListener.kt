/*
 * Handles a button on the guest-login confirm dialog: it logs confirm or cancel with the provider,
 * and only confirm starts guest registration.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.Provider

internal class GuestConfirmDialogListener(
    private val fragment: VTCOLoginFragment,
    private val provider: Provider
) : (Int) -> Unit {
    override fun invoke(buttonId: Int) {
        // Only buttonId 1 confirms; any other id, including unknown ones, counts as cancel.
        when (buttonId) {
            // confirm button
            1 -> {
                VTCOLoginFragment.sendLogEvent(
                    fragment,
                    "click.vtco.signin.popup.guest.confirm",
                    provider
                )
                fragment.doRegister(GuestProvider())
            }
            else -> VTCOLoginFragment.sendLogEvent(
                fragment,
                "click.vtco.signin.popup.guest.cancel",
                provider
            )
        }
    }
}
