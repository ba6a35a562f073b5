/*
 * Back-press action for the guid.email RegisterFragment that calls its onBackPressed.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.RegisterFragment

internal class GuidRegisterBackPressAction(private val fragment: RegisterFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
