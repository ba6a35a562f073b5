package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Captures the result and list so they can be delivered later through a no-argument call.
 */
internal class ResultListDispatcher(private val function: ((Result, List<@JvmSuppressWildcards Any>) -> (Unit)), private val result: Result, private val list: List<Any>) : (() -> (Unit)) {
    override fun invoke() {
        function(result, list)
    }
}
