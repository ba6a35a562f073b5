/*
 * Registers a back-press callback that runs onBackPressed on the fragment's activity dispatcher,
 * tied to the given lifecycle owner.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

internal class BackPressedRegistrar(
    private val fragment: Fragment,
    private val onBackPressed: () -> Unit
) : (LifecycleOwner?) -> Unit {
    override fun invoke(lifecycleOwner: LifecycleOwner?) {
        // A null owner registers nothing.
        if (lifecycleOwner == null) {
            return
        }

        fragment.activity?.onBackPressedDispatcher?.addCallback(
            lifecycleOwner,
            StoveBackPressedCallback(onBackPressed)
        )
    }
}
