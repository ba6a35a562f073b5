/*
 * Reports success to the wrapped callback whatever the incoming result or map, since both are
 * ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessCallbackInvoker(
    private val callback: (Result) -> Unit
) : (Result, Map<String, String>?) -> Unit {
    override fun invoke(result: Result, finalResult: Map<String, String>?) {
        callback.invoke(Result.successResult)
    }
}
