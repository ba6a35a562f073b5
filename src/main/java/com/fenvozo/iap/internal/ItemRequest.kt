/*
 * Runs one store item lookup when invoked and reports to a ProductsCallback on the UI thread. A
 * failed result goes alone to EmptyResultNotifier. Otherwise each pair in the in-app and
 * subscription collections becomes a product of that type, and both product lists plus the raw
 * collections go to SuccessResultNotifier.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.iap.ProductType

internal class ItemRequest(
    private val iap: IAP,
    private val activity: Activity,
    private val serviceId: String,
    private val itemType: String,
    private val itemCode: String,
    private val callback: ProductsCallback,
) : () -> Unit {
    override fun invoke() {
        Gateway.item(
            activity,
            serviceId,
            itemType,
            itemCode,
            with(iap) { iap.getDefaultHeader(activity) },
            null,
        ) { result, inAppFromStove, subsFromStove ->
            if (!result.isSuccessful) {
                ThreadHelper.runOnUiThread(EmptyResultNotifier(callback, result))
                // Returning here keeps a failed lookup from also reaching the success path.
                return@item
            }
            val inApps = inAppFromStove.toList().map {
                iap.makeStoveProduct(ProductType.inapp, it.first, it.second)
            }
            val productSubs = subsFromStove.toList().map {
                iap.makeStoveProduct(ProductType.subs, it.first, it.second)
            }
            ThreadHelper.runOnUiThread(
                SuccessResultNotifier(callback, inApps, productSubs, inAppFromStove, subsFromStove)
            )
        }
    }
}
