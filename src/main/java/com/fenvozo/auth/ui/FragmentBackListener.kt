/*
 * Declares a back-press interface and fragment helpers. One helper pops the back stack only while
 * the fragment is attached and its manager's state is not saved; the other registers a back
 * handler for each view lifecycle.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment

interface FragmentBackListener {
    fun onBackPressed()
}

fun Fragment.popBackStackIfPossible() {
    if (!isAdded) return
    val fragmentmanager = activity?.supportFragmentManager ?: return
    // Popping after state is saved throws in androidx, so the pop is skipped silently instead.
    if (!fragmentmanager.isStateSaved) {
        fragmentmanager.popBackStack()
    }
}

fun Fragment.stoveBackPressed(handler: () -> Unit) {
    // Each new view gets its own callback, and the dispatcher drops it when that view is
    // destroyed, so recreated views do not pile up handlers.
    viewLifecycleOwnerLiveData.observe(this) { owner ->
        // Bind the back callback to the current view lifecycle
        owner ?: return@observe
        activity?.onBackPressedDispatcher?.addCallback(owner, StoveBackPressedCallback(handler))
    }
}

@JvmName("stoveBackPressedOf")
fun stoveBackPressed(fragment: Fragment, handler: () -> Unit) = fragment.stoveBackPressed(handler)
