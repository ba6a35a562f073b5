package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * The account switch page. When the page reports account_switch_completed the account is signed
 * out and the screen closes as a success; closing it before that reports a cancel.
 */
class SwitchAccountFragment : Fragment(), FragmentBackListener {

    internal val logTag = "SwitchAccountFragment"
    internal lateinit var attachedContext: Context

    var listener: ((Result) -> Unit)? = null

    private var binding: StoveAuthUiVtcoWebViewBinding? = null
    private var progressVisibility = View.VISIBLE
    private var viewLogged = false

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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        SwitchAccountFragment.listener(this)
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
            Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, LogTag.CANCEL))
            popBackStack()
            SwitchAccountFragment.listener(this)
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))
        }

        val webView = binding!!.webView
        webView.settings.run {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        webView.webViewClient = SwitchAccountWebViewClient(this)
        // The page calls into the app through this name.
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = WebViewJsBridge(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        // The account's token goes along as the Authorization header.
        val headers = Auth.accessToken?.let { mapOf(it.tokenHeader) } ?: emptyMap()
        webView.loadUrl(pageUrl(), headers)

        stoveBackPressed(this, BackPressedAction3(this))
    }

    /**
     * For example ".../switch-account?service_id=S&lang=en".
     */
    private fun pageUrl(): String =
        Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath("switch-account")
            .appendQueryParameter("service_id", Constants.get("service_id", ""))
            .appendQueryParameter("lang", Localization.getLanguageString(attachedContext))
            .build()
            .toString()

    fun setProgressVisibility(visibility: Int) {
        progressVisibility = visibility
        binding?.progress?.root?.visibility = visibility
    }

    fun logEvent(eventName: String, actionParam: JSONObject) {
        val context = context ?: return
        Log.add(context, LogEvent(eventName, parameters = actionParam))
    }

    /**
     * Web pages stay in the web view; any other scheme is handed to the app that opens it.
     */
    fun handleShouldOverrideUrlLoading(url: Uri): Boolean {
        val scheme = url.scheme ?: return false
        if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
            return false
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url))
        } catch (e: ActivityNotFoundException) {
            Logger.trace(LogLevel.ERROR, "$logTag.handleShouldOverrideUrlLoading", logTagList(LogTag.WEBVIEW), mapOf("url" to url.toString()), e)
        }
        return true
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }
}
