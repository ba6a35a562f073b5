/*
 * Sends a successful result straight to the callback. A failed result goes to
 * OperationUI.showError instead, with the callback passed along wrapped in ActiveAccountCallback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class ActiveAccountErrorHandler(
    private val callback: (Result) -> Unit,
    private val context: Context,
    private val manager: FragmentManager,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // On failure the callback is not called here; whether it runs after the error UI is left
        // to showError.
        if (result.isSuccessful) callback(result) else {
            OperationUI.showError(
                context,
                manager,
                result,
                ActiveAccountCallback(callback),
            )
        }
    }
}
