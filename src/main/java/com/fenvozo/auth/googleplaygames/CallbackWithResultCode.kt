/*
 * Defers a call to GPGProvider.callbackFun with a result code captured at construction.
 */
package com.fenvozo.auth.googleplaygames

internal class CallbackWithResultCode(private val resultCode: Int): () -> Unit {
    override fun invoke() {
        GPGProvider.callbackFun(resultCode)
    }
}
