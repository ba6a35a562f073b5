/*
 * Runs the email sign-in screen. The login button is enabled once both fields hold non-blank text;
 * tapping it sends the credentials through Email.login, and back, close and register taps are
 * logged and reported through the listener. A login tap sets isLoading and shows the progress
 * view; Email.login's callback then clears the flag and hands the result to
 * EmailLoginResultHandler. isLink switches every logged event name between the settings-connect
 * set and the sign-in set, and sets regist_flag to 1 or 0. The companion's static methods let
 * helper classes reach the fragment's back-stack and captcha steps. progressVisibility outlives
 * view rebuilds such as the detach and attach that a configuration change triggers.
 */
package com.fenvozo.auth.ui.email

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
import com.fenvozo.auth.ui.BackPressedAction
import com.fenvozo.auth.ui.EmailLoginCaptchaCallback
import com.fenvozo.auth.ui.EmailLoginResultHandler
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailLoginBinding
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

/**
 * The email sign-in screen of the non-GUID flow: it signs in through Email.login, and its
 * register button opens the terms screen before the register screen.
 */
class LoginFragment : Fragment(), FragmentBackListener {

    val logTag = "LoginFragment"
    /**
     * Starts as GONE, so a fresh view shows no spinner until a step stores VISIBLE.
     */
    private var progressVisibility = View.GONE
    /**
     * Set in onAttach; as a lateinit property, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var attachedContext: Context

    /**
     * Back passes Result.canceledResult and close passes EmailUI.closeAllResult, each with an
     * empty map.
     */
    var listener: ((Result, Map<String, String>) -> Unit)? = null
    /**
     * Null before onCreateView and after onDestroyView, which is why every use goes through a safe
     * call.
     */
    var binding: StoveAuthUiEmailLoginBinding? = null
    var isLink = false
    var captchaShown = false
    // True from the moment a login request is sent until its answer arrives.
    var isLoading = false
    /**
     * The text watchers keep these two flags current, and the login button is enabled only while
     * both are true.
     */
    private var emailFilled = false
    private var passwordFilled = false
    private var viewLogged = false

    companion object {
        const val SGS_EMAIL_LOGIN_VIEW_EVENT = "view.signin.email.auth"

        // The helper classes reach the fragment through these static forms.
        @JvmStatic
        fun isFragmentNotAdded(fragment: LoginFragment): Boolean = fragment.isFragmentNotAdded()

        @JvmStatic
        fun popBackStack(fragment: LoginFragment) = fragment.popBackStack()

        @JvmStatic
        fun setCaptchaEventParameter(fragment: LoginFragment, result: Result) = fragment.setCaptchaEventParameter(result)

        @JvmStatic
        fun showCaptcha(fragment: LoginFragment) = fragment.showCaptcha()
    }

    /**
     * For example, with isLink true the view event is "view.settings.connect.email"; otherwise it
     * is SGS_EMAIL_LOGIN_VIEW_EVENT. The getters below follow the same rule.
     */
    private val loginViewEvent
        get() = if (isLink) "view.settings.connect.email" else SGS_EMAIL_LOGIN_VIEW_EVENT
    private val backClickEvent
        get() = if (isLink) "click.settings.connect.email.confirm.cancel" else "click.signin.email.auth.cancel"
    private val closeClickEvent
        get() = if (isLink) "click.settings.connect.email.confirm.close" else "click.signin.email.auth.close"
    private val registerClickEvent
        get() = if (isLink) "click.settings.connect.email.signup" else "click.signin.email.auth.signup"
    private val findPasswordClickEvent
        get() = if (isLink) "click.settings.connect.email.find.pw" else "click.signin.email.auth.findpw"
    private val loginClickEvent
        get() = if (isLink) "click.settings.connect.email.confirm" else "click.signin.email.auth.login"

    /**
     * With keepLayout true the value is kept and reapplied in onViewCreated, so the spinner
     * survives the view being rebuilt. With false only the current view changes.
     */
    fun setProgressVisibility(visibility: Int, keepLayout: Boolean) {
        if (keepLayout) {
            progressVisibility = visibility
        }
        // When the view is gone, binding is null and only the stored value changes, provided
        // keepLayout is true.
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * True when detached or after onSaveInstanceState, when fragment transactions are no longer
     * allowed.
     */
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    fun popBackStack() {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        val supportFragmentManager = requireActivity().supportFragmentManager
        // Popping after the state is saved would throw IllegalStateException.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
    }

    fun setCaptchaEventParameter(result: Result) {
        // Writing to the same key replaces any earlier captcha_context, so the captcha flow sees
        // the reason from the most recent failed result.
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

    fun showCaptcha() {
        captchaShown = true
        // captchaShown is set before the load starts, and the callback receives this fragment so
        // it can continue the sign-in.
        CaptchaUI.load(this, Utils.signinCaptChaSiteKey, EmailLoginCaptchaCallback(this))
    }

    /**
     * Sends the typed email and password. requestInfo carries regist_flag and, after a captcha,
     * the Captcha-Token header.
     */
    fun performLogin(requestInfo: Map<String, Any>) {
        val email = binding?.emailEditText?.text.toString()
        val password = binding?.passwordEditText?.text.toString()
        // isLoading blocks onLoginClick until the callback below clears it, and the callback
        // clears it before the handler sees the result.
        isLoading = true
        // Passing true stores VISIBLE, so a view rebuilt while the request is out shows the
        // spinner again.
        setProgressVisibility(View.VISIBLE, true)
        val handler = EmailLoginResultHandler(this)
        Email.login(attachedContext, email, password, requestInfo) { result, map ->
            isLoading = false
            handler(result, map)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent(backClickEvent)
        // The pop is skipped when state is already saved, but the listener is still told the
        // screen was cancelled.
        popBackStack()
        listener?.invoke(Result.canceledResult, mapOf())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation is updated before the detach and attach, so the rebuilt view is created
        // after the update.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Reload current fragment
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        // Detaching runs onDestroyView, which clears binding. Attaching runs onCreateView and
        // onViewCreated again, which reapply progressVisibility and rewire every listener.
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return StoveAuthUiEmailLoginBinding
            .inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing false reapplies the stored value without overwriting it.
        setProgressVisibility(progressVisibility, false)

        // Hide back button if it has only one fragment in backStack
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener { onBackPressed() }
        binding?.closeButton?.setOnClickListener { onCloseClick() }
        binding?.register?.setOnClickListener { onRegisterClick() }
        binding?.findPassword?.setOnClickListener { onFindPasswordClick() }

        binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // The text is trimmed first, so whitespace such as "   " counts as empty and keeps
                // the button disabled.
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
        // Applies the current flags to the new button. The flags are fragment fields, so they keep
        // their values when the view is rebuilt.
        setLoginButtonEnabled()

        binding?.loginButton?.setOnClickListener { onLoginClick() }

        // Logged once per fragment instance, not on each view rebuild.
        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))
            logEvent(loginViewEvent)
        }

        stoveBackPressed(this, BackPressedAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old views; until the next onCreateView, every
        // binding?. call does nothing.
        binding = null
    }

    fun logEvent(event: String) {
        // context is null once detached, and the event is then dropped.
        val context: Context = context ?: return
        Log.add(context, LogEvent(event))
    }

    private fun setLoginButtonEnabled() {
        binding?.loginButton?.isEnabled = emailFilled && passwordFilled
    }

    private fun onCloseClick() {
        logEvent(closeClickEvent)
        popBackStack()
        // Close reports closeAllResult, while back reports canceledResult.
        listener?.invoke(EmailUI.closeAllResult, mapOf())
    }

    private fun onRegisterClick() {
        logEvent(registerClickEvent)

        val provider = EmailProvider()
        if (isLink) {
            // Map plus a pair builds a new map, and any earlier isLink entry is replaced by "Y".
            provider.map = provider.map + ("isLink" to "Y")
        }
        // The spinner is stored as VISIBLE so it survives a rebuild while the terms screen opens.
        setProgressVisibility(View.VISIBLE, true)
        TermsOfServiceUI.agreeForRegister(this, provider, LoginVerifyResultHandler(this))
    }

    private fun onFindPasswordClick() {
        // Each tap gets a fresh UUID, so separate find-password visits can be told apart in the
        // logs.
        val transactionId: String = UUID.randomUUID().toString()
        // The same transaction id goes into the log event and the web view.
        context?.let {
            Log.add(it, LogEvent(findPasswordClickEvent, jsonData = JSONObject().apply { putIgnoreException("transaction_id", transactionId) }))
        }
        val url = Constants.get("find_password_url", "")
        // The null argument means no extra headers; LoginCanceledHandler receives what the web
        // page reports for this fragment.
        AuthUI.startWebView(this, transactionId, url, null, LoginCanceledHandler(this))
    }

    private fun onLoginClick() {
        // A second tap while the first request is out is ignored.
        if (isLoading) return
        // Focus is cleared from both fields before the request is sent.
        binding?.passwordEditText?.clearFocus()
        binding?.emailEditText?.clearFocus()

        logEvent(loginClickEvent)
        // For example, with isLink false this sends {"regist_flag": "0"}, and no Captcha-Token is
        // present on the first try.
        performLogin(mapOf("regist_flag" to if (isLink) "1" else "0"))
    }
}
