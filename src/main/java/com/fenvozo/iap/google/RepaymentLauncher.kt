/*
 * Opens RepaymentActivity, then stores the Google instance and the voided-purchase handler in
 * Google's static fields.
 */
package com.fenvozo.iap.google

import android.app.Activity
import android.content.Intent

internal class RepaymentLauncher(private val activity: Activity, private val handler: HandleVoidedPurchasesHandler, private val google: Google) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity.applicationContext, RepaymentActivity::class.java)
        activity.startActivity(intent)

        Google.iap = google
        Google.handleVoidedPurchasesListener = handler
    }
}
