/*
 * A callback that does nothing, for callers that need one but act on no result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal object IgnoreResult : (Result) -> Unit {

    override fun invoke(result: Result){
        return
    }

}
