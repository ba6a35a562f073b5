/*
 * Routes actions that a web page sends through StoveJavaScriptInterface to a ViewOverlay. Both
 * close actions finish the current overlay, the value-query actions load the value as a URL in the
 * overlay's web view, and sendingDataToClient records the value as the user action, logging the
 * user out on withdraw_complete. The extra argument is never read, and unknown actions are
 * ignored.
 */
package com.fenvozo.view

import com.fenvozo.auth.Auth

internal class OverlayActionHandler(private val overlay: ViewOverlay) :
    Function3<String, String?, String?, Unit> {
    override fun invoke(action: String, value: String?, extra: String?) {
        when (action) {
            StoveJavaScriptInterface.CloseCommunity -> {
                // Both close actions finish the same way: received_data is added only for a
                // non-null value, otherwise an empty map is passed.
                this.overlay.finishCurrent(
                    false,
                    if (value == null) mapOf() else mapOf("received_data" to value),
                )
            }
            StoveJavaScriptInterface.CloseWebView -> {
                this.overlay.finishCurrent(
                    false,
                    if (value == null) mapOf() else mapOf("received_data" to value),
                )
            }
            StoveJavaScriptInterface.GetAllStoveValue,
            StoveJavaScriptInterface.GetStoveValue,
            StoveJavaScriptInterface.GetDeviceInfo,
            StoveJavaScriptInterface.GetVersion,
            StoveJavaScriptInterface.GetValue,
            -> {
                this.loadUrl(value)
            }
            StoveJavaScriptInterface.SendingDataToClient -> {
                if (value != null) {
                    ViewFragment.userAction = mapOf("userAction" to value)
                    if (value == "withdraw_complete") {
                        val context = this.overlay.getContext()
                        Auth.logout(context)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when either the value or the overlay's web view is null.
     */
    private fun loadUrl(value: String?) {
        if (value != null) {
            val webView = this.overlay.webView
            webView?.loadUrl(value)
        }
    }
}
