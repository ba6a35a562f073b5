/*
 * Deferred callback that always reports the shared success result together with the given
 * response. It also passes a copy of the headers map, taken at invoke time.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import java.util.LinkedHashMap

import kotlin.collections.toMap

class SuccessCallbackInvoker(
    private val callback: (Result, Response?, Map<String, Long>) -> Unit,
    private val response: Response,
    private val headers: LinkedHashMap<String, Long>
) : () -> Unit {

    override fun invoke() = callback(Result.successResult, response, headers.toMap())
}
