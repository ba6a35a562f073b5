/*
 * Deferred action that, when run, passes resultHandler a copy of result whose userInfo is replaced
 * by the given map, which may be null.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultWithMapCallback(
    private val resultHandler: (Result) -> (Unit),
    private val result: Result,
    private val map: Map<String, String>?
) : () -> (Unit) {
    override fun invoke() {
        resultHandler.invoke(result.copy(userInfo = map))
    }
}
