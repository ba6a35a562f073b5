/*
 * Handles the guest-login confirmation choice by logging it and, on confirm, starting registration
 * as a guest.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.Provider

internal class GuestConfirmHandler(private val fragment: NewLoginFragment, private val provider: Provider) : ((Int) -> (Unit)) {
    override fun invoke(action: Int) {
        // Only action 1 counts as confirm; every other value, including 0 or negatives, is logged
        // as cancel.
        if (action == 1) {
            fragment.logEvent("click.signin.normal.noti.guest.confirm", provider)
            fragment.doRegister(GuestProvider())
        } else {
            fragment.logEvent("click.signin.normal.noti.guest.cancel", provider)
        }
    }
}
