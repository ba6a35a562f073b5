/*
 * Closes the VTCOLoginFragment screen when state allows, then gives the stored result to its
 * listener with null and an empty map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class VTCOLoginBackCallback(private val fragment: VTCOLoginFragment, private val result: Result) : () -> Unit {
    override fun invoke() {
        if (!fragment.requireActivity().supportFragmentManager.isStateSaved) {
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }
        fragment.listener?.invoke(result, null, mapOf())
    }
}
