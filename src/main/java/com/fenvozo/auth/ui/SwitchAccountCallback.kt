/*
 * When invoked, passes only the stored result's success flag to AuthUI.switchAccountCallback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SwitchAccountCallback(private val result: Result) : () -> Unit {
    
    override fun invoke() {
        AuthUI.switchAccountCallback(result.isSuccessful)
    }
}
