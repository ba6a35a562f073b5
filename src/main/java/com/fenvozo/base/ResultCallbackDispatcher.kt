/*
 * Defers a callback with its result, optional response and headers map. The map is copied with
 * toMap only when the callback is invoked, so changes made before invoke are seen and later ones
 * are not.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import java.util.LinkedHashMap

import kotlin.collections.toMap

class ResultCallbackDispatcher(
    private val callback: (Result, Response?, Map<String, Long>) -> Unit,
    private val result: Result,
    private val response: Response?,
    private val headers: LinkedHashMap<String, Long>,
) : () -> Unit {

    override fun invoke() = this.callback(this.result, this.response, this.headers.toMap())
}
