/*
 * Volley request for raw response bytes whose listener receives only the body. The status code,
 * headers and network time are kept in public fields, which the caller reads from the request
 * object after the response arrives. The body, content type and headers come from the wrapped
 * Request, and no custom retry policy is set.
 */
package com.fenvozo.base.network

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

internal class ByteArrayRequestForSync(
    private val request: Request,
    private val listener: Response.Listener<ByteArray>,
    errorListener: Response.ErrorListener
) : com.android.volley.Request<ByteArray>(request.method.ordinal, request.url, errorListener) {
    /**
     * These keep their defaults, an empty map and zeros, until parseNetworkResponse has run.
     */
    var allHeaderFields = emptyMap<String,String>()
    var networkTimeMs: Long = 0
    var statusCode: Int = 0

    override fun deliverResponse(response: ByteArray) {
        listener.onResponse(response)
    }

    override fun getBody(): ByteArray? {
        return request.body
    }

    override fun getBodyContentType(): String {
        return request.contentType + "; charset=" + paramsEncoding
    }

    override fun getHeaders(): Map<String, String> {
        return if (request.headers.isEmpty()){
            super.getHeaders()!!
        } else{
            request.headers
        }
    }

    /**
     * The fields must be filled here, before Volley calls deliverResponse, so they are already set
     * when the listener fires.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        val data = response.data ?: ByteArray(0)
        networkTimeMs = response.networkTimeMs
        allHeaderFields = response.headers ?: emptyMap()
        statusCode = response.statusCode
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response))
    }
}
