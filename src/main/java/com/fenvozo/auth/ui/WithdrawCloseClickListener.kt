/*
 * Handles the close button on the withdrawal notice: logs a click event, then reports success to
 * the callback regardless of the button index.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class WithdrawCloseClickListener(private val context: Context, private val callback: (Result) -> Unit) : (Int) -> Unit {
    override fun invoke(index: Int) {
        OperationUI.addLogEvent(context, "click.signin.noti.withdraw.close")
        callback(Result.successResult)
    }
}
