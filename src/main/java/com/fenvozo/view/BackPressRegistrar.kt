/*
 * Registers a FragmentBackPressCallback on the fragment's activity back dispatcher whenever a
 * non-null lifecycle owner arrives.
 */
package com.fenvozo.view

import androidx.lifecycle.LifecycleOwner

internal class BackPressRegistrar(
  val fragment: ViewFragment,
) : (LifecycleOwner?) -> Unit {
  override fun invoke(lifecycleOwner: LifecycleOwner?) {
    if (lifecycleOwner != null) {
      fragment.activity
        ?.onBackPressedDispatcher
        ?.addCallback(lifecycleOwner, FragmentBackPressCallback(fragment))
    }
  }
}
