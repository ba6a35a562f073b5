/*
 * When invoked, fetches voided purchases through Gateway.voided with the IAP default header and
 * passes the result and JSON array to the callback on the UI thread.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import org.json.JSONArray

internal class VoidedPurchasesRequest(private val iap: IAP, private val activity: Activity, private val callback: (Result, JSONArray) -> Unit) : () -> Unit {

    override fun invoke() {
        Gateway.voided(with(iap) { iap.getDefaultHeader(activity) }, null) { result, voidedJsonArray ->
            ThreadHelper.runOnUiThread {
                callback(result, voidedJsonArray)
            }
        }
    }
}
