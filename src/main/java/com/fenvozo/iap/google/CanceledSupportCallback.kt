/*
 * Reports a canceled result through Google.callbackFun, with IAP.CustomerSupport as userInfo; one
 * shared instance that holds no state.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import com.fenvozo.iap.internal.IAP

internal object CanceledSupportCallback : () -> Unit {
  override fun invoke() {
    Google.callbackFun.invoke(
        Result.canceledResult
            .copy(userInfo = IAP.CustomerSupport)
    )
  }
}
