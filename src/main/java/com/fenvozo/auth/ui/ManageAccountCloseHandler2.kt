/*
 * Closes the manage-account fragment and passes the result to its listener when the result
 * succeeded or equals EmailUI.closeAllResult. A canceled result only logs view.settings.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class ManageAccountCloseHandler2(
    private val fragment: ManageAccountFragment,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        when {
            // The back stack is popped before the listener is told. Results that are neither
            // successful, closeAll nor canceled get no action.
            result.isSuccessful || (result == EmailUI.closeAllResult) -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result)
            }

            result.isCanceled -> {
                fragment.addLogEvent("view.settings")
            }
        }
    }
}
