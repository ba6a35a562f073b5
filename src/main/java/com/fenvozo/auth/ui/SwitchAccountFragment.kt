package com.fenvozo.auth.ui

import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvozo.base.result.Result

/**
 * The account switch page. When the page reports account_switch_completed the account is signed
 * out and the screen closes as a success; closing it before that reports a cancel.
 */
class SwitchAccountFragment : WebPageFragment("SwitchAccountFragment") {

    var listener: ((Result) -> Unit)? = null

    companion object {
        /**
         * Set when the page reports the switch done; read when the screen closes and cleared by
         * AuthUI.switchAccountCallback.
         */
        @JvmStatic
        var switchAccountCompleted = false

        val isSwitchAccountCompleted: Boolean
            get() = switchAccountCompleted

        @JvmStatic
        fun popBackStack(fragment: SwitchAccountFragment) = fragment.popBackStack()

        /**
         * Reports the outcome to the fragment's listener: success once the switch is done.
         */
        @JvmStatic
        fun listener(fragment: SwitchAccountFragment) {
            fragment.listener?.invoke(if (switchAccountCompleted) Result.successResult else Result.canceledResult)
        }
    }

    override fun reportBack() = SwitchAccountFragment.listener(this)

    override fun createWebViewClient(): WebViewClient = SwitchAccountWebViewClient(this)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = WebViewJsBridge(this, webView)

    override fun createBackAction(): () -> Unit = BackPressedAction3(this)

    /**
     * For example ".../switch-account?service_id=S&lang=en".
     */
    override fun loadPage(webView: WebView) = loadAccountPage(webView, "switch-account")
}
