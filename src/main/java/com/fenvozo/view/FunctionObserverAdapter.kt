/*
 * Wraps a BackPressRegistrar as an androidx Observer, so each observed lifecycle owner is
 * forwarded to it.
 */
package com.fenvozo.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter(
  private val function: BackPressRegistrar,
) : Observer<LifecycleOwner?>, FunctionAdapter {
  override fun onChanged(lifecycleOwner: LifecycleOwner?) {
    this.function(lifecycleOwner)
  }

  override fun getFunctionDelegate(): Function<*> {
    return this.function
  }

  override fun equals(other: Any?): Boolean {
    // Equality follows the wrapped delegate: any Observer that is also a FunctionAdapter with the
    // same function counts as equal.
    return other is Observer<*> && other is FunctionAdapter && this.function == other.functionDelegate
  }

  override fun hashCode(): Int {
    return this.function.hashCode()
  }
}
