/*
 * Wraps a result callback so Auth.initializeCallback receives each result with the activity before
 * the caller's callback does.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class AuthInitCallback(private val activity: Activity, private val callback: (Result) -> Unit) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Auth.initializeCallback(activity, result)

        callback(result)
    }
}
