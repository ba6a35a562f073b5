/*
 * Turns raw HTTP callback values into a Response. When logEnabled is set, it logs the response as
 * a non-error under logTag for the request's URL. It then hands the callback a success result with
 * that Response, posted to the default thread.
 */
package com.fenvozo.base

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

internal class ResponseHandler(
    private val logEnabled: Boolean,
    private val logTag: String,
    private val request: Request,
    private val callback: ((Result, Response?) -> Unit)
) : (Int, Map<String, String>, ByteArray, Long) -> Unit {
    override fun invoke(
        statusCode: Int,
        allHeaderFields: Map<String, String>,
        body: ByteArray,
        contentLength: Long
    ) {
        // The Response constructor takes content length before headers, which is the reverse of
        // invoke's order.
        val response = Response(statusCode, contentLength, allHeaderFields, body)
        if (logEnabled) {
            Network.logResponse(
                networkId = logTag,
                response = response,
                url = request.url,
                isError = false,
                null
            )
        }
        // Every status code, 404 or 500 included, arrives as success here, so the callback must
        // check the response status itself.
        ThreadHelper.runOnDefaultThread(SuccessResponseCallback(callback, response))
    }
}
