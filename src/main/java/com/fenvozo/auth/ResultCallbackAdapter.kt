/*
 * Wraps a result callback and forwards each result to it unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultCallbackAdapter(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) { callback(result) }
}
