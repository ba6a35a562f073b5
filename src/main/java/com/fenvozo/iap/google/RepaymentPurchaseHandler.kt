/*
 * Turns a purchase result into JSON for the repayment page after hiding the progress indicator.
 */
package com.fenvozo.iap.google

import android.view.View
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail
import com.fenvozo.iap.Utils
import org.json.JSONObject

internal class RepaymentPurchaseHandler(private val activity: RepaymentActivity) : (Result, Product?, PurchaseDetail?) -> Unit {
  override fun invoke(result: Result, product: Product?, detail: PurchaseDetail?) {
    activity.showProgress(View.GONE, true)

    var result = result

    // Error code 30011 is replaced by the success result, so the page gets a success and no error
    // dialog is shown.
    if (result.errorCode == 30011) {
      result = Result.successResult
    }

    val json = JSONObject()

    json.put("result", result.toJSONObject())
    product?.let { json.put("product", it.toJSONObject()) }
    detail?.let { json.put("purchaseDetail", it.toJSONObject()) }

    // Server errors and code 40002 show an error dialog that is given SendJsonCallback with this
    // same JSON. Other results go straight to the pending purchase callback.
    if (result.isServerError || result.errorCode == 40002) {
      activity.showError(activity, result.errorCode, Utils.getString(activity, "stove_iap_purchase_error"), SendJsonCallback(activity, json))
    } else {
      activity.javascriptCallback(activity.pendingPurchaseId, json.toString(), null)
    }
  }
}
