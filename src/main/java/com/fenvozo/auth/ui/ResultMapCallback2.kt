/*
 * Forwards each result and map unchanged to the wrapped function, adapting it to this callback
 * type.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultMapCallback2(private val function: ((Result, Map<String, String>) -> (Unit))) : ((Result, Map<String, String>) -> Unit) {
    override fun invoke(result: Result, m: Map<String, String>) {
        function(result, m)
    }
}
