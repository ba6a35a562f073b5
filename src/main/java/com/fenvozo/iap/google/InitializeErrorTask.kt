/*
 * Turns a failed billing setup into an InitializeError Result with code 40003, carrying the
 * response code and debug message, and gives it to the initialize handler.
 */
package com.fenvozo.iap.google

import com.android.billingclient.api.BillingResult
import com.fenvozo.base.result.Result

internal class InitializeErrorTask(private val billingResult: BillingResult, private val initHandler: InitializeHandler) : () -> Unit {
    override fun invoke() {
        val map = mapOf("responseCode" to billingResult.responseCode.toString(), "debugMessage" to billingResult.debugMessage)
        initHandler(Result("com.fenvozo.iap", 40003, "InitializeError", map))
    }
}
