/*
 * Hides the fragment's progress, then passes the result on. A successful result is replaced by the
 * shared Result.successResult, while failures are passed through unchanged.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.base.result.Result

internal class VTCOLoginResultCallback(private val fragment: VTCOLoginFragment, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.setProgressVisibility(View.GONE)
        if (result.isSuccessful) {
            callback(Result.successResult)
        } else {
            callback(result)
        }
    }
}
