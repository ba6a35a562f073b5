/*
 * Handles a manage-account result the same way as ManageAccountCloseHandler2. A success or
 * EmailUI.closeAllResult pops the fragment, then notifies the listener if it is set.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class ManageAccountResultHandler3(
    private val fragment: ManageAccountFragment,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        when {
            result.isSuccessful || (result == EmailUI.closeAllResult) -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result)
            }

            // A cancel leaves the screen open and only logs view.settings. Any other failure falls
            // through with no action.
            result.isCanceled -> {
                fragment.addLogEvent("view.settings")
            }
        }
    }
}
