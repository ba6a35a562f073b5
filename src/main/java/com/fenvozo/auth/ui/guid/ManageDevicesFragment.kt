package com.fenvozo.auth.ui.guid

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.ManageDevicesBackAction
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageDevicesBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * The device management page of the signed-in account. The page marks the device verified
 * (setDeviceVerified) and may hand back what the user did (sendingDataToClient), which
 * AuthUI.manageDevicesCallback reads from userAction.
 */
internal class ManageDevicesFragment : Fragment(), FragmentBackListener {

    private val tag = "ManageDevicesFragment"
    internal lateinit var attachedContext: Context

    // The session the page is opened for; null opens it for the signed-in account alone.
    var sessionID: String? = null
    var listener: ((Result) -> Unit)? = null

    private var binding: StoveAuthUiManageDevicesBinding? = null
    private var progressVisibility = View.VISIBLE
    private var viewLogged = false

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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, tag, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        listener?.invoke(Result.canceledResult)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiManageDevicesBinding.inflate(inflater, container, false)
        binding!!.setOrientation(context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        return binding!!.root
    }

    /**
     * Stops loading and detaches the web view before blanking and destroying it.
     */
    override fun onDestroyView() {
        binding?.webView?.run {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            loadUrl("about:blank")
            destroy()
        }
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressVisibility(progressVisibility)
        binding?.closeButton?.setOnClickListener {
            Logger.trace(LogLevel.DEBUG, tag, logTagList(LogTag.CLICK, LogTag.CANCEL))
            popBackStack()
            listener?.invoke(EmailUI.closeAllResult)
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, logTagList(LogTag.VIEW), mapOf("session_id" to sessionID))
        }

        val webView = binding!!.webView
        webView.settings.run {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.trace(LogLevel.DEBUG, "$tag.onPageStarted", logTagList(LogTag.WEBVIEW), mapOf("url" to url))
                setProgressVisibility(View.VISIBLE)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.trace(LogLevel.DEBUG, "$tag.onPageFinished", logTagList(LogTag.WEBVIEW), mapOf("url" to url))
                setProgressVisibility(View.GONE)
            }
        }
        // The page calls into the app through this name.
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = WebMessageHandler(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        // The account's token goes along as the Authorization header.
        val headers = Auth.accessToken?.let { mapOf(it.tokenHeader) } ?: emptyMap()
        webView.loadUrl(pageUrl(), headers)

        stoveBackPressed(this, ManageDevicesBackAction(this))
    }

    /**
     * For example ".../devices?service_id=S&lang=en&session_id=X"; session_id only when set.
     */
    private fun pageUrl(): String {
        val builder = Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath("devices")
            .appendQueryParameter("service_id", Constants.get("service_id", ""))
            .appendQueryParameter("lang", Localization.getLanguageString(attachedContext))
        sessionID?.let { builder.appendQueryParameter("session_id", it) }
        return builder.build().toString()
    }

    private fun setProgressVisibility(visibility: Int) {
        progressVisibility = visibility
        binding?.progress?.root?.visibility = visibility
    }

    fun logEvent(eventName: String, actionParam: JSONObject) {
        val context = context ?: return
        Log.add(context, LogEvent(eventName, parameters = actionParam))
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }
}
