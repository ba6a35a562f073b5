/*
 * Runs Auth.initializeCallback with the activity and result first, then hands that same result to
 * the wrapped block.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class ActivityResultCallback(
    private val activity: Activity,
    private val block: (result: Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Auth.initializeCallback(activity, result)
        block(result)
    }
}
