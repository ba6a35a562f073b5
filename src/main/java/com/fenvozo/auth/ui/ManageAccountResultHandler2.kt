/*
 * Handles close-all and cancel like the close handler, but a success also logs the settings view
 * and reapplies configuration with null.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class ManageAccountResultHandler2(
    private val fragment: ManageAccountFragment
) : (Result, Map<*, *>) -> Unit {

    override fun invoke(result: Result, userInfo: Map<*, *>) {
        when {
            // Close-all is checked first, so it wins even if that result also reports success or
            // cancel.
            result == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result)
            }
            result.isSuccessful -> {
                fragment.addLogEvent("view.settings")
                fragment.applyConfiguration(null)
            }
            result.isCanceled -> fragment.addLogEvent("view.settings")
        }
    }
}
