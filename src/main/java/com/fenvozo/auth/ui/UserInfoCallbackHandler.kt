/*
 * Reacts only to results whose userInfo equals AuthUI.sanctioned: it pops the VTCOLoginFragment
 * and reports the result to its listener with null and an empty map; results with null or
 * different userInfo are ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class UserInfoCallbackHandler(
    private val fragment: VTCOLoginFragment
) : (Result) -> Unit {
    override fun invoke(handleResult: Result) {
        val userInfo = handleResult.userInfo
        if (userInfo != null) {
            val sanctionMap = AuthUI.sanctioned
            if (userInfo == sanctionMap) {
                fragment.popBackStack()
                fragment.listener?.invoke(handleResult, null, emptyMap())
            }
        }
    }
}
