/*
 * HTTP verbs whose declaration order matches Volley's method codes, GET 0 through PATCH 7.
 */
package com.fenvozo.base.network

public enum class HttpMethod {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
}
