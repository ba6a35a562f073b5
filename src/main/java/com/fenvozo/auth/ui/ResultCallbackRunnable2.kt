/*
 * A no-argument task that calls the ManageDevicesCallback2 action with the stored result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultCallbackRunnable2(private val action: ManageDevicesCallback2, private val result: Result) : () -> Unit {
    override fun invoke() {
        action(result)
    }

}
