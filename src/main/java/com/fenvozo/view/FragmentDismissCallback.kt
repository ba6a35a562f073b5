/*
 * Closes a fragment-based view on dismiss, then reports to an optional listener with
 * Result.successResult and the user info.
 */
package com.fenvozo.view

import androidx.fragment.app.Fragment
import com.fenvozo.base.result.Result

internal class FragmentDismissCallback(
    val fragment: Fragment,
    val callback: ((result: Result, userInfo: Map<String, Any?>) -> Unit)? = null
) : (Boolean, Map<String, Any?>) -> Unit {

    override fun invoke(success: Boolean, userInfo: Map<String, Any?>) {
        val fragmentManager = fragment.requireActivity().supportFragmentManager
        // popBackStack after the state is saved throws IllegalStateException, so the pop is
        // skipped then and the fragment stays on the stack.
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }

        val callback = this.callback
        if(null != callback){
            callback(Result.successResult, userInfo)
        }
    }

}
