package com.fenvozo.iap.google

import android.app.Activity

/**
 * Shows the repayment screen's error dialog when run (posted to the UI thread).
 */
internal class ErrorDialogAction(
    private val repaymentActivity: RepaymentActivity,
    private val activity: Activity,
    private val errorCode: Int,
    private val message: String,
    private val callback: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        repaymentActivity.showError(activity, errorCode, message, callback)
    }
}
