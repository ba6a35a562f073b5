/*
 * Task that reports a successful initialization to the initialize handler when run.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result

internal class SuccessInitTask(private val initHandler: InitializeHandler) : () -> Unit {
    override fun invoke() {
        initHandler(Result.successResult)
    }
}
