package com.fenvozo.auth.ui

import android.webkit.WebView
import org.json.JSONObject

/**
 * The identity verification page. The page reports verification_complete and its state
 * (sendingDataToClient), kept in the companion; when the screen closes the listener reads them
 * from there.
 */
internal class VerifyIdentificationFragment : WebPageFragment("VerifyIdentificationFragment") {

    // Asks the page to compare the verified person with the account's.
    var compareIdentifier = false
    // Closes the flow; what the page reported is read from the companion.
    var listener: () -> Unit = {}

    companion object {
        /**
         * What the page last reported; read when the screen closes and cleared by
         * AuthUI.verifyIdentificationCallback.
         */
        @set:JvmName("assignIdentityVerified")
        var identityVerified = false

        val isIdentityVerified: Boolean
            get() = identityVerified

        @set:JvmName("assignState")
        var state: String? = null

        fun setIdentityVerified(identityVerified: Boolean) {
            this.identityVerified = identityVerified
        }

        fun setState(state: String?) {
            this.state = state
        }
    }

    override fun reportBack() = listener()

    override fun viewLogData(): Map<String, Any?> = mapOf("compare_identifier" to compareIdentifier)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = WebBridgeMessageHandler(this, webView)

    override fun createBackAction(): () -> Unit = VerifyIdentificationBackAction(this)

    /**
     * For example ".../verify-identification?service_id=S&lang=en&compare_identifier=Y".
     */
    override fun loadPage(webView: WebView) = loadAccountPage(webView, "verify-identification") {
        appendQueryParameter("compare_identifier", if (compareIdentifier) "Y" else "N")
    }

    fun addLogEvent(eventName: String, actionParam: JSONObject) = logEvent(eventName, actionParam)
}
