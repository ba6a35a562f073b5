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
import com.fenvozo.auth.ui.email.EmailUI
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
 * The withdrawal page opened from the manage-account screen. The page closes itself once the
 * withdrawal is requested (WithdrawalWebBridge reports it as a success carrying AuthUI.withdrawal);
 * back reports a cancel and the close button closeAllResult.
 */
internal class WithdrawalFragment : Fragment(), FragmentBackListener {

    internal val logTag = "WithdrawalFragment"
    private lateinit var attachedContext: Context

    var listener: ((Result) -> Unit)? = null

    private var binding: StoveAuthUiVtcoWebViewBinding? = null
    private var progressVisibility = View.VISIBLE
    private var viewLogged = false

    companion object {
        @JvmStatic
        fun popBackStack(fragment: WithdrawalFragment) = fragment.popBackStack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, "backPressed"))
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
            listener?.invoke(EmailUI.closeAllResult)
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
        webView.webViewClient = WithdrawalWebViewClient(this)
        // The page calls into the app through this name.
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = WithdrawalWebBridge(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        // The account's token goes along as the Authorization header.
        val headers = Auth.accessToken?.let { mapOf(it.tokenHeader) } ?: emptyMap()
        webView.loadUrl(pageUrl(), headers)

        stoveBackPressed(this, WithdrawalBackPressedAction(this))
    }

    /**
     * For example ".../withdrawal?service_id=S&lang=en".
     */
    private fun pageUrl(): String =
        Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath("withdrawal")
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
