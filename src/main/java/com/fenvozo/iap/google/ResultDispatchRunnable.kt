/*
 * Binds a result to a callback so that StartPurchaseCallback can post the call as a no-argument
 * task.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result

internal class ResultDispatchRunnable(
  private val callback: (Result) -> Unit,
  private val result: Result
) : () -> Unit {
  override fun invoke() = callback.invoke(result)
}
