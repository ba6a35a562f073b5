/*
 * Turns OkHttp call events into named timestamps. Each overridden event passes the call, its name
 * and the current time to one callback, and a receiver can subtract pairs such as dnsEnd minus
 * dnsStart to get phase durations. Events not overridden here are not reported.
 */
package com.fenvozo.base.network.okhttp

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Protocol

/**
 * Reports each phase of a call by its event name ("callStart", "dnsEnd", ...) with the time it
 * happened, in milliseconds.
 */
class MetricEventListener : EventListener() {
    /**
     * Holds one callback, and setting another replaces it. Events that arrive before any callback
     * is set are dropped.
     */
    private var callback: ((Call, String, Long) -> Unit)? = null

    fun setCallback(callback: (Call, String, Long) -> Unit) {
        this.callback = callback
    }

    private fun record(call: Call, eventName: String) {
        // Uses wall-clock time, so a clock change during a call skews the gaps between events.
        callback?.invoke(call, eventName, System.currentTimeMillis())
    }

    override fun callStart(call: Call) = record(call, "callStart")

    override fun dnsStart(call: Call, domainName: String) = record(call, "dnsStart")

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = record(call, "dnsEnd")

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = record(call, "connectStart")

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) =
        record(call, "connectEnd")

    override fun requestHeadersStart(call: Call) = record(call, "requestHeadersStart")

    override fun responseBodyStart(call: Call) = record(call, "responseBodyStart")

    override fun responseBodyEnd(call: Call, byteCount: Long) = record(call, "responseBodyEnd")

    override fun callEnd(call: Call) = record(call, "callEnd")
}
