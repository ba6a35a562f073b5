/*
 * A callback that does nothing, used where a login error's follow-up result is dropped.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreLoginResult : (Result) -> Unit {

    override fun invoke(result: Result){
        return
    }
}
