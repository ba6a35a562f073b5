/*
 * Forwards a back action to ManageDevicesFragment's onBackPressed when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.ManageDevicesFragment

internal class ManageDevicesBackAction(private val fragment: ManageDevicesFragment) : () -> (Unit) {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
