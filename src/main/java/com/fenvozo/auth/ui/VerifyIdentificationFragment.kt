package com.fenvozo.auth.ui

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
import com.fenvozo.auth.ui.databinding.StoveAuthUiVtcoWebViewBinding
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * The identity verification page. The page reports verification_complete and its state
 * (sendingDataToClient), kept in the companion; when the screen closes the listener reads them
 * from there.
 */
internal class VerifyIdentificationFragment : Fragment(), FragmentBackListener {

    private val tag = "VerifyIdentificationFragment"
    private lateinit var attachedContext: Context

    // Asks the page to compare the verified person with the account's.
    var compareIdentifier = false
    // Closes the flow; what the page reported is read from the companion.
    var listener: () -> Unit = {}

    private var binding: StoveAuthUiVtcoWebViewBinding? = null
    private var progressVisibility = View.VISIBLE
    private var viewLogged = false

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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, tag, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        listener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiVtcoWebViewBinding.inflate(inflater, container, false)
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
            listener()
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, logTagList(LogTag.VIEW), mapOf("compare_identifier" to compareIdentifier))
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
            JavaScriptInterface(requireActivity(), listener = WebBridgeMessageHandler(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        // The account's token goes along as the Authorization header.
        val headers = Auth.accessToken?.let { mapOf(it.tokenHeader) } ?: emptyMap()
        webView.loadUrl(pageUrl(), headers)

        stoveBackPressed(this, VerifyIdentificationBackAction(this))
    }

    /**
     * For example ".../verify-identification?service_id=S&lang=en&compare_identifier=Y".
     */
    private fun pageUrl(): String =
        Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath("verify-identification")
            .appendQueryParameter("service_id", Constants.get("service_id", ""))
            .appendQueryParameter("lang", Localization.getLanguageString(attachedContext))
            .appendQueryParameter("compare_identifier", if (compareIdentifier) "Y" else "N")
            .build()
            .toString()

    private fun setProgressVisibility(visibility: Int) {
        progressVisibility = visibility
        binding?.progress?.root?.visibility = visibility
    }

    fun addLogEvent(eventName: String, actionParam: JSONObject) {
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
