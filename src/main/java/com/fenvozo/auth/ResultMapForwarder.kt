package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultMapForwarder(
  private val function: (Result, Map<*, *>) -> Unit
) : (Result, Map<*, *>) -> Unit {
  /**
   * Passes result and map through unchanged to the wrapped function.
   */
  override fun invoke(result: Result, map: Map<*, *>) {
    function(result, map)
  }
}
