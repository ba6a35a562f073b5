/*
 * Holds a result and an optional access token until invoked, then passes both to
 * AuthUI.linkCallback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class LinkCallbackTask(
    private val result: Result,
    private val accessToken: String?,
) : () -> Unit {
    override fun invoke() {
        AuthUI.linkCallback(result, accessToken)
    }
}
