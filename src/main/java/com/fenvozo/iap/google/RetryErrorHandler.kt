/*
 * Shows a retry error on the repayment page for failed results and ignores successful ones. The
 * dialog is given SendResultCallback, which sends the result to the named JavaScript callback.
 */
package com.fenvozo.iap.google

import android.view.View
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Utils

internal class RetryErrorHandler(
  private val activity: RepaymentActivity,
  private val callbackName: String
) : (Result) -> Unit {
  override fun invoke(result: Result) {
    if (result.isSuccessful) {
      return
    }

    // Code 40006 also flushes Google.iap when it is non-null.
    if (result.errorCode == 40006) {
      Google.iap?.flush()
    }

    activity.showProgress(View.GONE, true)

    activity.showError(activity, result.errorCode, Utils.getString(activity, "stove_iap_try_again"), SendResultCallback(result, activity, callbackName))
  }
}
