/*
 * Only when result.userInfo equals AuthUI.sanctioned does it pop the back stack and report the
 * result to the listener with null and an empty map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SanctionedUserInfoHandler(
    private val nfragment: NewLoginFragment
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.userInfo?.let { it == AuthUI.sanctioned } == true) {
            nfragment.popBackStack()
            nfragment.listener?.invoke(result, null, emptyMap())
        }
    }
}
