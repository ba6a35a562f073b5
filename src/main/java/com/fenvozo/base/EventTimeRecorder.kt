/*
 * Stores event times for a single okhttp Call into a map owned by the caller.
 */
package com.fenvozo.base

import java.util.LinkedHashMap

import okhttp3.Call

class EventTimeRecorder(
    private val call: Call,
    private val eventTimes: LinkedHashMap<String, Long>
) : (Call, String, Long) -> Unit {

    override fun invoke(eventListenerCall: Call, eventName: String, time: Long) {
        if (call == eventListenerCall) {
            // A repeated event name overwrites its earlier time, and the map keeps that name at
            // its first position.
            eventTimes[eventName] = time
        }
    }
}
