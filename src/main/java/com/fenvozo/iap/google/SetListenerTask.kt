/*
 * Holds a purchase outcome and the listener it belongs to, so SetListenerHandler can post the call
 * to the UI thread as one no-argument task.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail

internal class SetListenerTask(
    private val listener: (Result, Product?, PurchaseDetail?) -> Unit,
    private val result: Result, private val product: Product?,
    private val detail: PurchaseDetail?
) : () -> Unit {
    override fun invoke() {
        listener(result, product, detail)
    }
}
