/*
 * Success logs the settings view and reapplies configuration. The close-all result closes the
 * fragment and passes the result up. A cancel only logs the view, and any other result is ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class ManageAccountResultHandler(
    private val fragment: ManageAccountFragment
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            fragment.addLogEvent("view.settings")
            fragment.applyConfiguration(null)
        } else if (result == EmailUI.closeAllResult) {
            fragment.popBackStack()
            fragment.listener?.invoke(result)
        } else if (result.isCanceled) {
            fragment.addLogEvent("view.settings")
        }
    }
}
