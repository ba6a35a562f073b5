/*
 * A no-argument action that forwards to the SanctionFragment's onBackPressed.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.operation.SanctionFragment

class SanctionBackAction(private val fragment: SanctionFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
