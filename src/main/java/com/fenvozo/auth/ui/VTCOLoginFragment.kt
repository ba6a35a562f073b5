/*
 * Hosts a WebView sign-in and account-link page and connects the page's requests to native login,
 * link, registration, guest and terms flows. onViewCreated sets up the WebView, installs the
 * "_StoveJSBridge" interface and a client that shows or hides a progress overlay, then
 * loadAuthPage builds the page URL from the configured providers and isLink. Page messages reach
 * handleRequestThirdPartyAuth and handleSendLoginResult, which pick a provider and start login or
 * link with handler objects that are given this fragment. Closing or going back pops the back
 * stack and reports through listener. binding is non-null only from onCreateView until
 * onDestroyView.
 */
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
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiVtcoWebViewBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Implements FragmentBackListener so back presses are routed to onBackPressed, which reports a
 * cancel instead of closing silently.
 */
internal class VTCOLoginFragment : Fragment(), FragmentBackListener {
    /**
     * Set in onAttach; loadAuthPage, the alerts and the guest token path read it, so they must run
     * only after attach.
     */
    internal lateinit var attachedContext: Context
    internal val logTag = "VTCOLoginFragment"

    /**
     * When true, the page gets both login-enabled flags as false, an authorization code links to
     * the current user instead of logging in, and log events use the link names.
     */
    var isLink = false
    /**
     * Receives the final outcome; back sends Result.canceledResult and the close button sends
     * EmailUI.closeAllResult, both with a null token and an empty map.
     */
    var listener: ((Result, AccessToken?, Map<String, String>) -> Unit)? = null
    /**
     * Consumed once in onViewCreated and cleared before use, so a recreated view does not handle
     * the same result again.
     */
    var refreshResult: Result? = null
    /**
     * Keeps the view log event to one per fragment instance even if the view is recreated.
     */
    private var viewLogged = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }
    private var binding: StoveAuthUiVtcoWebViewBinding? = null

    /**
     * The pop is skipped once state is saved, because popBackStack after onSaveInstanceState
     * throws; the listener is still called either way.
     */
    override fun onBackPressed() {
        sendLogEvent(if (isLink) "click.vtco.link.cancel" else "click.vtco.signin.cancel")
        Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, "backPressed"))
        (requireActivity().supportFragmentManager).run { if (!isStateSaved) popBackStack() }
        listener?.invoke(Result.canceledResult, null, emptyMap())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiVtcoWebViewBinding.inflate(inflater, container, false)
        // Falls back to portrait when no context or configuration is available.
        binding!!.setOrientation(context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        return binding?.root!!
    }

    override fun onDestroyView() {
        // Stops loading, detaches from the parent and blanks the page before destroy, so the
        // WebView is torn down only after it is out of the hierarchy.
        binding!!.webView.run {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            loadUrl("about:blank")
            destroy()
        }
        // After this, the safe-call helpers such as setProgressVisibility do nothing, but the
        // non-null asserted accesses would throw.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))
        binding!!.closeButton.setOnClickListener(::onCloseClick)

        refreshResult?.let {
            refreshResult = null
            OperationUI.handleResult(this, it, UserInfoCallbackHandler(this))
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))
            sendLogEvent(if (isLink) "view.vtco.link" else "view.vtco.signin")
        }
        val webView = binding!!.webView
        // JavaScript must be on for the page and for the bridge added below; popups opened by the
        // page are also allowed.
        webView.settings.run {
            domStorageEnabled = true
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }
        val uiContext = requireActivity()
        val webMessageHandler = VtcoWebMessageHandler(this, webView)
        val javascriptInterface = JavaScriptInterface(uiContext, isLink, webMessageHandler)
        // The page calls native code under this name; JavaScriptInterface forwards the calls to
        // VtcoWebMessageHandler, which holds this fragment and the WebView.
        webView.addJavascriptInterface(javascriptInterface, "_StoveJSBridge")
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.trace(
                    LogLevel.DEBUG,
                    "$logTag.onPageFinished",
                    logTagList("onPageFinished"),
                    mapOf("url" to url)
                )
                // Pairs with onPageStarted: the overlay is shown when a page starts loading and
                // hidden when it finishes.
                setProgressVisibility(View.GONE)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.trace(LogLevel.DEBUG, "$logTag.onPageStarted", params = mapOf("url" to url))
                setProgressVisibility(View.VISIBLE)
            }
        }
        loadAuthPage()
        stoveBackPressed(VtcoLoginBackAction(this))
    }

    internal fun setProgressVisibility(visibility: Int) {
        // Uses safe calls, so it is a no-op once the view is destroyed.
        binding?.progress?.root?.visibility = visibility
    }

    internal fun loadAuthPage() {
        val providers = AuthUI.providers
        // provider type 0: guest, 100: STOVE app
        val guestLoginEnabled = providers.any { it.providerType == 0 }
        // True only if a type 100 provider is configured and StoveAppProvider reports the app as
        // installed. Example: with providers of types 0 and 9 and isLink false, the URL gets
        // guest_login_enabled=true and stove_app_login_enabled=false; with isLink true both are
        // false.
        val stoveAppLoginEnabled =
            providers.any { it.providerType == 100 } && StoveAppProvider.isInstalled(attachedContext)

        val authUrl = Constants.get("accounts_gateway_vn_url", "https://accounts.vn-gateway.example/login")

        val authUri = Uri.parse(authUrl).buildUpon()
            .appendQueryParameter("guest_login_enabled", if (isLink) false.toString() else guestLoginEnabled.toString())
            .appendQueryParameter(
                "stove_app_login_enabled",
                if (isLink) false.toString() else stoveAppLoginEnabled.toString()
            )
            .build()

        binding?.webView?.loadUrl(authUri.toString())
    }

    private fun onCloseClick(view: View) {
        sendLogEvent(if (isLink) "click.vtco.link.close" else "click.vtco.signin.close")
        Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, LogTag.CANCEL))
        (requireActivity().supportFragmentManager).run { if (!isStateSaved) popBackStack() }
        // Unlike back, close reports EmailUI.closeAllResult rather than a cancel.
        listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
    }

    internal fun completeSuccessfullyAlert(action: () -> Unit) {
        val message = Utils.getString(attachedContext, "stove_auth_ui_link_successfuly_compledted")
        val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        // The action is wrapped in RunnableCallbackAdapter and passed as the alert's callback.
        AlertFragment.getAlertFragment(
            null,
            message,
            confirm,
            null,
            null,
            RunnableCallbackAdapter(action),
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    internal fun doLink(provider: Provider) {
        // If there is no current access token, the safe call does nothing and no handler is ever
        // called.
        Auth.getAccessToken()?.user?.link(requireActivity(), provider, VtcoLoginResultHandler(this, provider))
    }

    internal fun doLogin(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        Auth.login(requireActivity(), provider, VtcoLoginResultHandler2(this, provider))
    }

    internal fun doRegister(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegister(this, provider, VTCOLoginResultHandler2(this, provider))
    }

    internal fun doRegisterGame(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegisterGame(this, provider, VtcoRegisterGameCallback(this, provider))
    }

    /**
     * Copies birth, nation and email_verify_token from provider.map, left as empty strings when
     * absent, and passes them with the agreements and retry flag to VtcoJoinCallback.
     */
    internal fun doRegister(provider: Provider, agreements: List<TermsOfServiceData>, isRetry: Boolean) {
        val birth = Ref.ObjectRef<String?>().apply { element = "" }
        val nation = Ref.ObjectRef<String?>().apply { element = "" }
        val emailVerifyToken = Ref.ObjectRef<String?>().apply { element = "" }
        provider.map["birth"]?.let { birth.element = it }
        provider.map["nation"]?.let { nation.element = it }
        provider.map["email_verify_token"]?.let { emailVerifyToken.element = it }
        Auth.register(
            requireActivity(),
            provider,
            agreements,
            VtcoJoinCallback(provider, this, agreements, birth, nation, emailVerifyToken, isRetry)
        )
    }

    internal fun handelPostGameWithdraw(callback: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.checkGameWithdraw(requireActivity(), VtcoLoginErrorHandler(this, callback))
    }

    internal fun handlePostCancelGameWithdraw(callback: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.cancelGameWithdraw(requireActivity(), VTCOLoginResultCallback(this, callback))
    }

    internal fun handlePostLogin(accessToken: AccessToken?) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agree(this, VTCOTermsResultHandler(this, accessToken))
    }

    internal fun handleRequestThirdPartyAuth(data: String?, webView: WebView?) {
        // Null or malformed data becomes an empty object, so the provider name is empty and the
        // method returns at the when below.
        val json = runCatching { JSONObject(data ?: "{}") }.getOrElse { JSONObject() }
        val providerName = json.optString("provider")
        if (providerName == "GUEST") {
            // Throws if no type 0 provider is configured.
            val provider = AuthUI.providers.find { it.providerType == 0 }!!
            val token = provider.map["token"]
            // A stored guest token is turned into an AccessToken, set as current, and refreshed
            // through TokenRefreshCallback; without one, the map is cleared and a confirm/cancel
            // alert handled by GuestConfirmDialogListener is shown.
            if (token != null) {
                val tokenJson = JSONObject(token)
                tokenJson.putIgnoreException("token", "")
                Auth.setAccessToken(attachedContext, AccessToken(tokenJson))
                Auth.getAccessToken()?.refresh(attachedContext, TokenRefreshCallback(this))
                return
            }
            provider.map = emptyMap()
            sendLogEvent("view.vtco.signin.popup.guest", provider)
            val title = Utils.getString(attachedContext, "stove_auth_ui_alert_guest_title")
            val message = Utils.getString(attachedContext, "stove_auth_ui_alert_guest_message")
            val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
            val cancel = Utils.getString(attachedContext, "stove_auth_ui_cancel")
            AlertFragment.getAlertFragment(
                title,
                message,
                confirm,
                cancel,
                null,
                GuestConfirmDialogListener(this, provider),
            ).show(requireActivity().supportFragmentManager, "alertFragment")
            return
        }
        // provider type codes used by the web page's provider names
        val providerType = when (providerName) {
            "GP" -> 9
            "SA" -> 100
            "APPLE" -> 12
            else -> return
        }
        // Returns silently when the mapped type has no configured provider. Example: "APPLE" maps
        // to 12, and login starts only if a type 12 provider exists.
        val provider = AuthUI.providers.find { it.providerType == providerType } ?: return
        provider.login(requireActivity(), ThirdPartyLoginHandler(webView, provider, this))
    }

    internal fun handleSendLoginResult(data: String?) {
        val json = runCatching { JSONObject(data ?: "{}") }.getOrElse { JSONObject() }
        // optString gives an empty code when authorization_code is missing.
        val providerMap = mapOf("code" to json.optString("authorization_code"))
        val provider = VTCOProvider()
        provider.map = providerMap
        // The page is reloaded before the native link or login starts.
        loadAuthPage()
        if (isLink) {
            doLink(provider)
        } else {
            doLogin(provider)
        }
    }

    internal fun handleStoveAppErrorResult(result: Result, webView: WebView?) {
        // Codes 1003 and 1008 fall back to login with provider types 9 and 12 when configured,
        // otherwise an alert; 1005 only alerts; any other code goes to OperationUI with its result
        // discarded.
        when (result.errorCode) {
            1003 -> {
                val provider = AuthUI.providers.find { it.providerType == 9 }
                if (provider != null) {
                    provider.login(requireActivity(), ThirdPartyLoginHandler(webView, provider, this))
                } else {
                    showErrorAlert(result)
                }
            }
            1005 -> showErrorAlert(result)
            1008 -> {
                val provider = AuthUI.providers.find { it.providerType == 12 }
                if (provider != null) {
                    provider.login(requireActivity(), ThirdPartyLoginHandler(webView, provider, this))
                } else {
                    showErrorAlert(result)
                }
            }
            else -> OperationUI.handleResult(this, result, DiscardResultCallback)
        }
    }

    /**
     * True when detached or after state is saved, when transactions and dialogs must not be
     * committed.
     */
    internal fun isFragmentNotAdded(): Boolean = !isAdded || isStateSaved

    internal fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    internal fun showCaptcha(isSignIn: Boolean, callback: (Result, String?) -> Unit) {
        // The site key depends on isSignIn; StringResultCallback adapts the lambda for CaptchaUI.
        CaptchaUI.load(
            this,
            if (isSignIn) Utils.signinCaptChaSiteKey else Utils.registerCaptChaSiteKey,
            StringResultCallback(callback)
        )
    }

    fun showErrorAlert(result: Result) {
        // The message is the error code in brackets before the localized text, for example "[1005]
        // " followed by that string.
        val msg = "${result.errorCode}".let { "[$it] ${Utils.getString(attachedContext, "stove_auth_ui_authsign_44010")}" }
        val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        AlertFragment.getAlertFragment(
            null,
            msg,
            confirm,
            null,
            null,
            null,
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    internal fun sendLogEvent(name: String, provider: Provider? = null) {
        // With no context, as after detach, the event is dropped; events are queued rather than
        // sent at once.
        context?.run {
            val logParams = JSONObject().apply {
                putIgnoreException("login_ui", "VTCO")
                provider?.run { putIgnoreException("join_method", providerCode) }
            }
            Log.add(this, LogEvent(name, json = logParams, sendImmediately = false))
        }
    }

    internal fun setCaptchaEventParameter(
        result: Result,
        provider: Provider,
        isSignIn: Boolean,
        isLink: Boolean
    ) {
        // Overwrites any earlier "captcha_context". For sign-in, put with null removes "type", so
        // the object has userinfo_reason "signin" and stove_join "false"; for sign-up, type is
        // "join".
        Constants.constants.put("captcha_context", JSONObject().apply {
            put("join_method", provider.providerCode)
            put("captcha_reason", result.errorCode)
            put("userinfo_reason", if (isSignIn) "signin" else "signup")
            put("type", if (isSignIn) null else "join")
            put("is_link", if (isLink) "Y" else "N")
            put("stove_join", if (isSignIn) "false" else "true")
            put("errorCode", result.errorCode)
            put("errorMessage", result.errorMessage)
        })
    }

    /**
     * Static forwards to the instance helpers for callers that hold only the fragment.
     */
    companion object {
        internal fun popBackStack(fragment: VTCOLoginFragment) = fragment.popBackStack()

        internal fun setProgressVisibility(fragment: VTCOLoginFragment, visibility: Int) =
            fragment.setProgressVisibility(visibility)

        internal fun sendLogEvent(fragment: VTCOLoginFragment, name: String, provider: Provider? = null) =
            fragment.sendLogEvent(name, provider)
    }
}
