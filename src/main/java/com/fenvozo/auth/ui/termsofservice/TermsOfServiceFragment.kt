package com.fenvozo.auth.ui.termsofservice

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.TermsOfServiceBackAction
import com.fenvozo.auth.ui.TermsOfServiceBridge
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceBinding
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * The terms page built by TermsOfServiceUI. The page sends the terms with their agreed flags
 * (sendResultTermsInfo), which reach the listener as a success; closing reports a cancel.
 */
class TermsOfServiceFragment : Fragment(), FragmentBackListener {

    private val tag = "TermsOfServiceFragment"
    private lateinit var attachedContext: Context

    var url: String? = null
    var providerCode: String? = null
    var listener: ((Result, List<TermsOfServiceData>) -> Unit)? = null

    private var binding: StoveAuthUiTermsOfServiceBinding? = null
    private var progressVisibility = View.VISIBLE
    private var viewLogged = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, tag, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        listener?.invoke(Result.canceledResult, emptyList())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiTermsOfServiceBinding.inflate(inflater, container, false)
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
            listener?.invoke(Result.canceledResult, emptyList())
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, logTagList(LogTag.VIEW), mapOf("url" to url, "provider_code" to providerCode))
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
            JavaScriptInterface(requireActivity(), listener = TermsOfServiceBridge(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        url?.let { webView.loadUrl(it) }

        stoveBackPressed(this, TermsOfServiceBackAction(this))
    }

    private fun setProgressVisibility(visibility: Int) {
        progressVisibility = visibility
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * Reads the page's terms in TermsOfServiceData's JSON form; an item without a sequence is
     * skipped.
     */
    fun parseTermsOfServiceDataList(jsonArray: JSONArray): List<TermsOfServiceData> =
        (0 until jsonArray.length()).mapNotNull { index ->
            jsonArray.optJSONObject(index)?.let { TermsOfServiceData.from(it) }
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
