/*
 * Adapts a one-argument Boolean callback to a tagged two-argument function, passing the negated
 * value and the fixed tag.
 */
package com.fenvozo.auth

class BooleanNegatingCallback(
  private val function: (Boolean, String) -> Unit,
  private val tag: String
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    if (value) {
      function(false, tag)
    } else {
      function(true, tag)
    }
  }
}
