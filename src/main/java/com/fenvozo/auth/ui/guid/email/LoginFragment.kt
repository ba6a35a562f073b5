/*
 * Runs an email and password sign-in screen: it inflates a view binding, enables the login button
 * only while both fields hold non-blank text, and on login sends the typed credentials with a
 * regist_flag to Email.loginForGame. Back, close, register and find-password actions each log an
 * analytics event, then navigate or report to listener. The event name comes from the shared
 * isLinkLog flag. Progress visibility, captcha state and whether the view event was logged live in
 * fields, so they outlast a rebuilt view. binding is cleared in onDestroyView, so every view
 * access is null-safe, and the companion helpers expose internal steps to the handler classes.
 */
package com.fenvozo.auth.ui.guid.email

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.LoginFragmentBackAction
import com.fenvozo.auth.ui.LoginFragmentCaptchaHandler
import com.fenvozo.auth.ui.LoginFragmentResultHandler
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.stoveBackPressed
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
import org.json.JSONObject
import java.util.UUID

internal class LoginFragment : Fragment(), FragmentBackListener {

    private val tag = LoginFragment::class.java.simpleName
    internal val logTag get() = tag
    /**
     * Last visibility stored with update=true; onViewCreated reapplies it so a rebuilt view shows
     * the same spinner state.
     */
    private var progressVisibility = View.GONE
    internal lateinit var attachedContext: Context

    /**
     * Receives Result.canceledResult on back or EmailUI.closeAllResult on close, each time with an
     * empty map.
     */
    var listener: ((result: Result, data: Map<String, String>) -> Unit)? = null
    private var emailFilled = false
    private var passwordFilled = false
    internal var binding: GuidStoveAuthUiEmailLoginBinding? = null
    var isLink = false
    internal var captchaShown = false
    internal var isLoading = false
    /**
     * Keeps the view event to one log per instance, even though onViewCreated runs again after the
     * detach/attach in onConfigurationChanged.
     */
    private var viewLogged = false

    companion object {
        /**
         * Shared by all instances and copied from isLink in onViewCreated; the getters read it on
         * each call, so with isLink true backClickEvent gives
         * "click.settings.connect.email.confirm.cancel".
         */
        var isLinkLog = false

        internal val loginViewEvent
            get() = if (isLinkLog) "view.settings.connect.email" else "view.signin.email.auth"
        private val backClickEvent
            get() = if (isLinkLog) "click.settings.connect.email.confirm.cancel" else "click.signin.email.auth.cancel"
        private val closeClickEvent
            get() = if (isLinkLog) "click.settings.connect.email.confirm.close" else "click.signin.email.auth.close"
        private val registerClickEvent
            get() = if (isLinkLog) "click.settings.connect.email.signup" else "click.signin.email.auth.signup"
        private val findPasswordClickEvent
            get() = if (isLinkLog) "click.settings.connect.email.find.pw" else "click.signin.email.auth.findpw"
        private val loginClickEvent
            get() = if (isLinkLog) "click.settings.connect.email.confirm" else "click.signin.email.auth.login"

        internal fun isFragmentNotAdded(fragment: LoginFragment) = fragment.isFragmentNotAdded()

        internal fun popBackStack(fragment: LoginFragment) = fragment.popBackStack()

        internal fun setCaptchaEventParameter(fragment: LoginFragment, result: Result) =
            fragment.setCaptchaEventParameter(result)

        internal fun showCaptcha(fragment: LoginFragment) = fragment.showCaptcha()
    }

    /**
     * With update=false the visibility is applied to the current view without being remembered; if
     * binding is null, an update=true call only stores it for the next view.
     */
    fun setProgressVisibility(visibility: Int, update: Boolean) {
        if (update) {
            this.progressVisibility = visibility
        }

        binding?.run {
            progress.root.visibility = visibility
        }
    }

    /**
     * True when the fragment is detached or its state is already saved, the case where committing
     * a transaction throws IllegalStateException.
     */
    internal fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    internal fun popBackStack() {
        val supportFragmentManager = requireActivity().supportFragmentManager
        // Popping after state is saved throws IllegalStateException, so the back stack is left as
        // it is in that case.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * The error code is written under both "captcha_reason" and "errorCode"; the object replaces
     * any earlier "captcha_context" in the shared Constants store.
     */
    internal fun setCaptchaEventParameter(result: Result) {
        val captchaContext = JSONObject()
        captchaContext.put("join_method", EmailProvider().providerCode)
        captchaContext.put("captcha_reason", result.errorCode)
        captchaContext.put("userinfo_reason", "signin")
        captchaContext.put("is_link", if (isLink) "Y" else "N")
        captchaContext.put("stove_join", "false")
        captchaContext.put("errorCode", result.errorCode)
        captchaContext.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", captchaContext)
    }

    private fun setLoginButtonEnabled() {
        // Both watchers must have reported non-blank text, e.g. email filled but password empty
        // leaves the button disabled.
        binding?.loginButton?.isEnabled = emailFilled && passwordFilled
    }

    internal fun showCaptcha() {
        // Set before loading, so other code can see the captcha has been requested. qa and qa2
        // share a key, as do dev and dev2, and any unknown or missing environment takes the live
        // key.
        captchaShown = true
        // The captcha key depends on the environment
        val captchaKey = when (Constants.get("environment", "live")) {
            "qa" -> "YOUR_QA_CAPTCHA_KEY"
            "dev" -> "YOUR_DEV_CAPTCHA_KEY"
            "qa2" -> "YOUR_QA_CAPTCHA_KEY"
            "dev2" -> "YOUR_DEV_CAPTCHA_KEY"
            "sandbox" -> "YOUR_SANDBOX_CAPTCHA_KEY"
            else -> "YOUR_LIVE_CAPTCHA_KEY"
        }
        // LoginFragmentCaptchaHandler receives the captcha outcome for this fragment.
        CaptchaUI.load(this, captchaKey, LoginFragmentCaptchaHandler(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for onConfigurationChanged and loginWithEmail; as a lateinit it throws if read
        // before onAttach.
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent(backClickEvent)

        popBackStack()

        // The system back path behaves the same as the on-screen back button.
        listener?.invoke(Result.canceledResult, mapOf())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation is applied to the stored context before the view is rebuilt.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Reload current fragment
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        // Detach then attach destroys and recreates the view, so onCreateView and onViewCreated
        // run again under the new configuration.
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToParent false because the fragment manager adds the root itself.
        return GuidStoveAuthUiEmailLoginBinding
            .inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize progress view
        setProgressVisibility(progressVisibility, false)

        // Hide back button if it has only one fragment in backStack
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            // With zero or one entry there is no earlier screen to return to; INVISIBLE keeps the
            // button's layout space.
            binding?.backButton?.visibility = View.INVISIBLE
        }

        // Must run before the view event below, so loginViewEvent picks the link or sign-in name.
        isLinkLog = this.isLink
        // Initialize view
        binding?.backButton?.setOnClickListener { onBackClick(it) }
        binding?.closeButton?.setOnClickListener { onCloseClick(it) }

        binding?.register?.setOnClickListener { onRegisterClick(it) }

        binding?.findPassword?.setOnClickListener { onFindPasswordClick(it) }

        binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming makes whitespace-only input such as "  " count as empty.
                emailFilled = text != null && text.toString().trim().isNotEmpty()
                setLoginButtonEnabled()
            }
        })

        binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                passwordFilled = text != null && text.toString().trim().isNotEmpty()
                setLoginButtonEnabled()
            }
        })

        binding?.loginButton?.setOnClickListener { onLoginClick(it) }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, logTagList(LogTag.VIEW))
            logEvent(loginViewEvent)
        }

        // Routes back presses through LoginFragmentBackAction to this fragment.
        stoveBackPressed(this, LoginFragmentBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; later binding?. calls become no-ops until a new view is
        // created.
        binding = null
    }

    internal fun logEvent(event: String) {
        // Returns without logging when the fragment is not attached.
        val context: Context = context ?: return
        com.fenvozo.log.Log.add(context, com.fenvozo.log.LogEvent(event))
    }

    private fun onCloseClick(view: View) {
        logEvent(closeClickEvent)

        popBackStack()

        listener?.invoke(EmailUI.closeAllResult, mapOf())
    }

    private fun onBackClick(view: View) {
        logEvent(backClickEvent)

        popBackStack()

        listener?.invoke(Result.canceledResult, mapOf())
    }

    private fun onRegisterClick(view: View) {
        logEvent(registerClickEvent)

        val provider = EmailProvider()
        if (isLink) {
            // Adds "isLink" to "Y" only in the link flow; otherwise the provider map is left
            // unchanged.
            provider.map = provider.map + ("isLink" to "Y")
        }

        // The spinner is shown and remembered, so a view rebuilt during registration still shows
        // it.
        setProgressVisibility(View.VISIBLE, true)

        TermsOfServiceUI.agreeForRegister(this@LoginFragment, provider, RegisterRequestHandler(this@LoginFragment))
    }

    private fun onFindPasswordClick(view: View) {
        // One id is logged and passed to the web view, tying the click event to that session.
        val transactionId: String = UUID.randomUUID().toString()
        val event = findPasswordClickEvent
        context?.let { Log.add(it, LogEvent(event, jsonData = JSONObject().apply { putIgnoreException("transaction_id", transactionId) })) }

        // Falls back to an empty string when no find-password URL is configured.
        val url = Constants.get("find_password_url", "")
        AuthUI.startWebView(this@LoginFragment, transactionId, url, null, CancelHandler(this@LoginFragment))
    }

    private fun onLoginClick(view: View) {
        // Both fields lose focus before their text is read for the request.
        binding?.passwordEditText?.clearFocus()
        binding?.emailEditText?.clearFocus()

        logEvent(loginClickEvent)

        setProgressVisibility(View.VISIBLE, true)
        loginWithEmail(mutableMapOf<String, String>().also {
            // regist_flag is "1" in the link flow and "0" for plain sign-in.
            it["regist_flag"] = if (isLink) "1" else "0"
        })
    }

    internal fun loginWithEmail(data: Map<String, Any>) {
        val email = binding?.emailEditText?.text.toString()
        val password = binding?.passwordEditText?.text.toString()
        // The outcome is delivered through LoginFragmentResultHandler bound to this fragment.
        Email.loginForGame(attachedContext, email, password, data, LoginFragmentResultHandler(this@LoginFragment))
    }
}
