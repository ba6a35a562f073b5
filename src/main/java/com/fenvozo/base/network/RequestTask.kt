package com.fenvozo.base.network

/**
 * The request a performRequest call sent, as it went out with its tracking headers.
 */
class RequestTask(val request: Request)
