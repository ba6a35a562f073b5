/*
 * Adapts the maintenance fragment's own back handling to a no-argument function.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.operation.MaintenanceFragment

class MaintenanceBackAction(
    private val fragment: MaintenanceFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onBackPressed()
    }
}
