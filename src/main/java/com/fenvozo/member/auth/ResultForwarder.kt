/*
 * Passes each result and map straight to the wrapped listener, unchanged and on the calling
 * thread.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultForwarder(
    private val listener: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {

    override fun invoke(result: Result, map: Map<String, String>) {
        listener.invoke(result, map)
    }
}
