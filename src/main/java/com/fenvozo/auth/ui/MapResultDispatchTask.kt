/*
 * Holds a result and a string map and passes both to the callback when run, so the call can be
 * posted as a task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class MapResultDispatchTask(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>)->Unit
) : () -> Unit {

    override fun invoke(){
        return callback(result, map)
    }
}
