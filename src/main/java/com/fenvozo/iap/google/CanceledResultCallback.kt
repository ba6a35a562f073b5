/*
 * Reports a canceled result through Google.callbackFun, with the stored headers as the result's
 * userInfo.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result

internal class CanceledResultCallback(private val headers: Map<String, String>) : () -> Unit {
  override fun invoke() {
    Google.callbackFun.invoke(
        Result.canceledResult
            .copy(userInfo = headers)
    )
  }
}
