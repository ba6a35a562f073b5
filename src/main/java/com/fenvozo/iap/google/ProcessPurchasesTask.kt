/*
 * Defers processing of a purchase set into a no-argument task, so Google.processPurchases runs on
 * whichever thread runs the task.
 */
package com.fenvozo.iap.google

import com.android.billingclient.api.Purchase

internal class ProcessPurchasesTask(private val google: Google, private val purchaseSet: HashSet<Purchase>) : () -> Unit {
    override fun invoke() {
        google.processPurchases(purchaseSet)
    }
}
