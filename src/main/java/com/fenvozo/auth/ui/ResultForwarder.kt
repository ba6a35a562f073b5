/*
 * Passes each result unchanged to the wrapped ResultPassThrough handler.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultForwarder(val handler: ResultPassThrough) : (Result) -> Unit {
    override fun invoke(result: Result) {
        handler.invoke(result)
    }
}
