package com.fenvozo.auth.ui.guid

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import com.fenvozo.auth.ui.ManageDevicesBackAction
import com.fenvozo.auth.ui.WebPageFragment
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageDevicesBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

/**
 * The device management page of the signed-in account. The page marks the device verified
 * (setDeviceVerified) and may hand back what the user did (sendingDataToClient), which
 * AuthUI.manageDevicesCallback reads from userAction.
 */
internal class ManageDevicesFragment : WebPageFragment("ManageDevicesFragment") {

    // The session the page is opened for; null opens it for the signed-in account alone.
    var sessionID: String? = null
    var listener: ((Result) -> Unit)? = null

    companion object {
        /**
         * What the page last reported; shared by every instance and cleared by
         * AuthUI.manageDevicesCallback once it has been handed on.
         */
        @set:JvmName("assignUserAction")
        var userAction: Map<String, String>? = null

        fun setUserAction(userAction: Map<String, String>?) {
            this.userAction = userAction
        }
    }

    override fun reportBack() {
        listener?.invoke(Result.canceledResult)
    }

    override fun reportClose() {
        listener?.invoke(EmailUI.closeAllResult)
    }

    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): PageViews =
        StoveAuthUiManageDevicesBinding.inflate(inflater, container, false).run {
            setOrientation(currentOrientation())
            PageViews(root, webView, closeButton, progress.root)
        }

    override fun viewLogData(): Map<String, Any?> = mapOf("session_id" to sessionID)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = WebMessageHandler(this, webView)

    override fun createBackAction(): () -> Unit = ManageDevicesBackAction(this)

    /**
     * For example ".../devices?service_id=S&lang=en&session_id=X"; session_id only when set.
     */
    override fun loadPage(webView: WebView) = loadAccountPage(webView, "devices") {
        sessionID?.let { appendQueryParameter("session_id", it) }
    }
}
