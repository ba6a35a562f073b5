package com.fenvozo.auth.ui.captcha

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
import com.fenvozo.auth.ui.BackPressAction
import com.fenvozo.auth.ui.CaptchaWebMessageHandler
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaWebBinding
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
 * Shows the captcha page for siteKey. The page answers through the bridge: captchaValidated hands
 * its token to the listener as a success, closeWebview reports a cancel.
 */
class CaptchaWebFragment : Fragment(), FragmentBackListener {

    internal val logPrefix = "CaptchaWebFragment"
    private lateinit var attachedContext: Context

    // Set as a property (AuthUIActivity) or through the setters (CaptchaUI).
    @set:JvmName("assignSiteKey")
    var siteKey: String = ""

    @set:JvmName("assignListener")
    var listener: ((Result, String?) -> Unit)? = null

    var binding: StoveAuthUiCaptchaWebBinding? = null

    // Kept on the fragment so a rebuilt view shows the spinner of a page still loading.
    internal var progressVisibility = View.VISIBLE
    private var viewLogged = false

    fun setSiteKey(siteKey: String) {
        this.siteKey = siteKey
    }

    fun setListener(listener: ((Result, String?) -> Unit)?) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, logPrefix, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        listener?.invoke(Result.canceledResult, null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiCaptchaWebBinding.inflate(inflater, container, false)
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
        binding?.progress?.root?.visibility = progressVisibility
        binding?.closeButton?.setOnClickListener {
            Logger.trace(LogLevel.DEBUG, logPrefix, logTagList(LogTag.CLICK, LogTag.CANCEL))
            popBackStack()
            listener?.invoke(Result.canceledResult, null)
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logPrefix, logTagList(LogTag.VIEW), mapOf("site_key" to siteKey))
        }

        val webView = binding!!.webView
        webView.settings.run {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        webView.webViewClient = CaptchaWebViewClient(this)
        // The page calls into the app through this name.
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = CaptchaWebMessageHandler(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        webView.loadUrl(captchaUrl())

        stoveBackPressed(this, BackPressAction(this))
    }

    /**
     * For example ".../captcha?site_key=K&lang=en".
     */
    private fun captchaUrl(): String =
        Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath("captcha")
            .appendQueryParameter("site_key", siteKey)
            .appendQueryParameter("lang", Localization.getLanguageString(attachedContext))
            .build()
            .toString()

    fun addLogEvent(eventName: String, actionParam: JSONObject) {
        // Dropped once detached.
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
            Logger.trace(LogLevel.ERROR, "$logPrefix.handleShouldOverrideUrlLoading", logTagList(LogTag.WEBVIEW), mapOf("url" to url.toString()), e)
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
