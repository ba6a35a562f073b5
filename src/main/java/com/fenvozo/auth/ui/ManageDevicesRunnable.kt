/*
 * Passes the stored result to AuthUI.manageDevicesCallback when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ManageDevicesRunnable(private val result: Result) : () -> Unit {
    override fun invoke() {
        AuthUI.manageDevicesCallback(result)
    }
}
