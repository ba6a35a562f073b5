/*
 * Callback that takes a result and an optional response, ignores both and does nothing.
 */
package com.fenvozo.log

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

internal object NoOpResultCallback : (Result, Response?) -> Unit {
    override fun invoke(
        result: Result,
        response: Response?,
    ) {
    }
}
