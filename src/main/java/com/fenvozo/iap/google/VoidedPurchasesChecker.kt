/*
 * Decides the next step after voided purchases are fetched. An error goes straight to the handler,
 * and an empty array counts as success. A non-empty array opens the repayment screen on the UI
 * thread.
 */
package com.fenvozo.iap.google

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class VoidedPurchasesChecker(private val activity: Activity, private val handler: HandleVoidedPurchasesHandler, private val google: Google) : (Result, JSONArray) -> Unit {
    override fun invoke(result: Result, voidedPurchases: JSONArray) {
        if (result.isSuccessful) {
            if (voidedPurchases.length() == 0) {
                handler(Result.successResult)
            } else {
                // The handler is not called here; RepaymentLauncher stores it on Google instead.
                ThreadHelper.runOnUiThread(RepaymentLauncher(activity, handler, google))
            }
        } else {
            handler(result)
        }
    }
}
