/*
 * Delays a call to AuthUI.manageAccountCallback with the stored result until invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ManageAccountResultCallback(private val result: Result) : (() -> (Unit)) {
    override fun invoke() {
        AuthUI.manageAccountCallback(result)
    }
}
