/*
 * Handles a result from an email sub-flow on the account screen. The close-all result pops the
 * screen and goes to its listener, a cancel only logs the settings view, and any other result is
 * ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class ManageAccountCloseHandler(private val fragment: ManageAccountFragment) :
    (Result, Map<*, *>) -> Unit {

    override fun invoke(result: Result, userInfo: Map<*, *>) {
        when {
            result == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result)
            }
            result.isCanceled -> fragment.addLogEvent("view.settings")
        }
    }
}
