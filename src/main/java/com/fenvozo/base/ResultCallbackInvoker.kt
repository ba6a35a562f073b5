/*
 * Holds a callback and its arguments to call later. The headers map is copied at invoke time, so
 * the callback gets a snapshot that later changes do not affect.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import java.util.LinkedHashMap

import kotlin.collections.toMap

class ResultCallbackInvoker(
    private val callback: (Result, Response?, Map<String, Long>) -> Unit,
    private val result: Result,
    private val response: Response?,
    private val headers: LinkedHashMap<String, Long>
) : () -> Unit {

    override fun invoke() = callback(result, response, headers.toMap())
}
