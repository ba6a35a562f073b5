/*
 * Wraps a result-and-map function in a class, passing both arguments through unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultMapForwarder(
  private val function: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
  override fun invoke(result: Result, map: Map<String, String>) {
    function(result, map)
  }
}
