/*
 * Result-and-map listener that ignores both arguments, for callers that need no reaction.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal object NoOpResultListener : (Result, Map<*, *>) -> Unit {
  override fun invoke(result: Result, map: Map<*, *>) {
    // No-op
  }
}
