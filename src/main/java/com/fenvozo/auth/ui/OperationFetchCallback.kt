/*
 * Receives a fetch result for an operation screen and picks one of two paths. If the fragment is
 * reported as not added, it only reports success. Otherwise it converts the result with the
 * context and passes it to OperationUI's handler, using the activity's fragment manager.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class OperationFetchCallback(
    private val fragment: Fragment,
    private val callback: (Result) -> Unit,
    private val context: Context,
    private val activity: FragmentActivity
) : (Result) -> Unit {

    override operator fun invoke(fetchResult: Result) {
        // On this path the fetched result is dropped, and the callback gets plain success whatever
        // was fetched.
        if (OperationUI.isFragmentNotAdded(fragment)) {
            callback(Result.successResult)
        } else {
            OperationUI.handleResult(
                context,
                activity.supportFragmentManager,
                OperationUI.convert(context, fetchResult),
                ResultForwarder3(callback)
            )
        }
    }
}
