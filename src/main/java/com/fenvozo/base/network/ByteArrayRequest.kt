/*
 * Adapts a Request to a Volley request for the raw response bytes. Volley first calls
 * parseNetworkResponse, which stores the status code, headers and network time in private fields,
 * and then deliverResponse passes those fields together with the body to the listener lambda. The
 * HTTP method, URL, body, content type, headers and timeout all come from the wrapped Request.
 */
package com.fenvozo.base.network

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import kotlin.math.max

internal class ByteArrayRequest(
    private val request: Request,
    private val listener: (statusCode: Int, allHeaderFields: Map<String, String>, data: ByteArray, networkTimeMs: Long) -> Unit,
    errorListener: Response.ErrorListener
) : com.android.volley.Request<ByteArray>(request.method.ordinal, request.url, errorListener) {
    private var headers = emptyMap<String,String>()
    private var networkTimeMs: Long = 0
    private var statusCode: Int = 0

    init {
        // Timeout is at least one second.
        val timeout = max(1000, request.timeoutSec * 1000)
        // Zero retries and no backoff multiplier, so each request is tried exactly once.
        val retryPolicy = DefaultRetryPolicy(timeout, 0, 0f)
        setRetryPolicy(retryPolicy)
    }

    override fun deliverResponse(response: ByteArray) {
        listener(statusCode, headers,response,networkTimeMs)
    }

    override fun getBody(): ByteArray? {
        return request.body
    }

    override fun getBodyContentType(): String {
        // Appends Volley's params encoding, for example "application/json; charset=UTF-8".
        return request.contentType + "; charset=" + paramsEncoding
    }

    override fun getHeaders(): Map<String, String> {
        // When no headers are given, Volley's base headers are used instead.
        return if (request.headers.isEmpty()){
            super.getHeaders()!!
        } else{
            request.headers
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        // A null body becomes an empty array, so the listener always receives a non-null array.
        val data = response.data ?: ByteArray(0)
        networkTimeMs = response.networkTimeMs
        headers = response.headers ?: emptyMap()
        statusCode = response.statusCode
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response))
    }
}
