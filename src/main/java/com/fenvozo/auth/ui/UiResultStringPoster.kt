/*
 * Wraps each result and value in a DelegatingResultAction for the handler and posts it to the UI
 * thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiResultStringPoster(
    private val handler: CaptchaLoadHandler
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, value: String?) {
        ThreadHelper.runOnUiThread(DelegatingResultAction(handler, result, value))
    }
}
