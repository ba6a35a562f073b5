/*
 * Holds a voided-purchase result and its JSON array, so FetchVoidedPurchasesHandler can post the
 * completion call to the UI thread.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class VoidedPurchasesCallbackTask(
    private val onComplete: (Result, JSONArray) -> Unit,
    private val result: Result,
    private val voidedPurchases: JSONArray
    ) : () -> Unit {
    override fun invoke() {
        onComplete(result, voidedPurchases)
    }
}
