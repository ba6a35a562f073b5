/*
 * Hands a result code to the activity through setCallbackAndFinish, wrapped as a deferred
 * CallbackWithResultCode.
 */
package com.fenvozo.auth.googleplaygames

internal class ActivityResultHandler(private val activity: GPGActivity): (Int) -> Unit {
    override fun invoke(resultCode: Int) {
        activity.setCallbackAndFinish(CallbackWithResultCode(resultCode))
    }
}
