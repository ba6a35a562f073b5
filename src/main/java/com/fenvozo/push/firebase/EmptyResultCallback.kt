/*
 * A callback that accepts a result and a response and does nothing with either.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

object EmptyResultCallback : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        // The response is ignored.
    }
}
