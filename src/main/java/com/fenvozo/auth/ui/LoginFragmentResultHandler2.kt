/*
 * Hides the login fragment's progress indicator, then forwards the result to the callback.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.base.result.Result

internal class LoginFragmentResultHandler2(
    private val fragment: NewLoginFragment,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.setProgressVisibility(View.GONE)

        if (result.isSuccessful) {
            // On success the caller gets the shared Result.successResult rather than the incoming
            // object, so extra data on it is not passed on.
            callback(Result.successResult)
        } else {
            callback(result)
        }
    }
}
