/*
 * Routes a step number. Step 3 opens a web view with an empty second argument and the given title,
 * and its completion goes to SuccessCallbackInvoker. Every other step reports success at once.
 */
package com.fenvozo.auth.ui

import androidx.fragment.app.FragmentManager
import com.fenvozo.base.result.Result

class WebViewStepCallback(
    private val fragmentManager: FragmentManager,
    private val title: String,
    private val callback: (Result) -> Unit
) : (Int) -> Unit {
    override fun invoke(step: Int) {
        when (step) {
            3 ->
                AuthUI.startWebView(
                    fragmentManager,
                    "",
                    title,
                    listener = SuccessCallbackInvoker(callback)
                )
            else -> callback.invoke(Result.successResult)
        }
    }
}
