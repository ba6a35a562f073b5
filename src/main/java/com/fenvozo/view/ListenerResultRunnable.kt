/*
 * Holds a listener with its result and user info so the call can run later as a task.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

class ListenerResultRunnable(private val listener: (Result, Map<String, Any?>) -> Unit, private val result: Result, private val userInfo: Map<String, Any?>) : () -> Unit {

    override fun invoke() {
        this.listener.invoke(result, userInfo)
    }
}
