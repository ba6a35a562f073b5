package com.fenvozo.auth.ui

import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

/**
 * The withdrawal page opened from the manage-account screen. The page closes itself once the
 * withdrawal is requested (WithdrawalWebBridge reports it as a success carrying AuthUI.withdrawal);
 * back reports a cancel and the close button closeAllResult.
 */
internal class WithdrawalFragment : WebPageFragment("WithdrawalFragment") {

    var listener: ((Result) -> Unit)? = null

    companion object {
        @JvmStatic
        fun popBackStack(fragment: WithdrawalFragment) = fragment.popBackStack()
    }

    override fun reportBack() {
        listener?.invoke(Result.canceledResult)
    }

    override fun reportClose() {
        listener?.invoke(EmailUI.closeAllResult)
    }

    override fun createWebViewClient(): WebViewClient = WithdrawalWebViewClient(this)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = WithdrawalWebBridge(this, webView)

    override fun createBackAction(): () -> Unit = WithdrawalBackPressedAction(this)

    /**
     * For example ".../withdrawal?service_id=S&lang=en".
     */
    override fun loadPage(webView: WebView) = loadAccountPage(webView, "withdrawal")
}
