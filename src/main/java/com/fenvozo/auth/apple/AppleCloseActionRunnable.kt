/*
 * Only when action is "getAppleIdResult" does it pass data to jsInterface.listener as a "close"
 * event; any other action does nothing.
 */
package com.fenvozo.auth.apple

internal class AppleCloseActionRunnable(
    private val action: String,
    private val jsInterface: JavaScriptInterface,
    private val data: String?
) : () -> Unit {
    override fun invoke() {
        if (action == "getAppleIdResult") jsInterface.listener("close", data)
    }
}
