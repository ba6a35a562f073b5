/*
 * Pairs its fixed result with each map it receives and passes both to the dispatcher, which
 * delivers them on the UI thread.
 */
package com.fenvozo.base

import com.fenvozo.base.result.Result

internal class ResultMapForwarderTwo(
    private val dispatcher: UiThreadDispatcher,
    private val result: Result
) : (Map<*, *>) -> Unit {
    override fun invoke(map: Map<*, *>) {
        dispatcher(result, map)
    }
}
