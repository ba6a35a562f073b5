/*
 * Passes each result unchanged to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultForwarder4(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(result)
}
