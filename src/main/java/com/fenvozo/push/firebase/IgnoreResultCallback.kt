/*
 * A Result callback that discards every result it receives.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result

object IgnoreResultCallback : (Result) -> Unit {
    override fun invoke(result: Result) {
    }

}
