/*
 * Defers a callback call until invoked, then passes it the captured Result and string parameter
 * map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultDeliveryAction(
    private val result: Result,
    private val params: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() = callback(result, params)
}
