/*
 * Receives a result and string map on any thread and posts their delivery to the wrapped callback
 * on the UI thread through ResultDeliveryAction.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class PostResultMapToUi(
    private val callback: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        ThreadHelper.runOnUiThread(ResultDeliveryAction(result, map, callback))
    }
}
