/*
 * Runs the change-password screen of the email account flow, with fields for the current password,
 * a new password and its confirmation, plus back, close, confirm and find-password actions. Text
 * watchers update three filled flags and call setRegisterConfirmEnabled, which decides whether
 * confirm is enabled. Confirm shows the progress overlay and passes the current password and the
 * confirmation text to Email.changePassword together with a ChangePasswordResultHandler built on
 * this fragment. Back, cancel and close pop the back stack unless state is already saved, then
 * report to listener. The internal captcha, alert, keyboard and pop helpers are not called from
 * this class's own click paths and remain available to module code such as the handlers it
 * creates.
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
import android.view.inputmethod.InputMethodManager
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.ChangePasswordResultCallback
import com.fenvozo.auth.ui.ChangePasswordBackAction
import com.fenvozo.auth.ui.ChangePasswordResultHandler
import com.fenvozo.auth.ui.FindPasswordResultHandler
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.PasswordChangedAlertHandler
import com.fenvozo.auth.ui.RetryRemoveAllSessionAlertHandler
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailChangePasswordBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import androidx.fragment.app.Fragment
import org.json.JSONObject
import java.util.UUID

class ChangePasswordFragment : Fragment(), FragmentBackListener {

    internal val logTag = "ChangePasswordFragment"

    var email: String? = null

    /**
     * Each exit path in this class passes an empty map: Result.canceledResult for back or cancel,
     * and EmailUI.closeAllResult for close.
     */
    var listener: ((Result, Map<String, String>) -> Unit)? = null

    /**
     * Holds the last saved overlay visibility so that onViewCreated can reapply it after the view
     * is rebuilt, for example by the detach and attach in onConfigurationChanged.
     */
    private var progressVisibility = View.GONE

    /**
     * Set by the text watchers. The current-password flag uses trimmed text, so a value of only
     * spaces counts as empty.
     */
    private var currentPasswordFilled = false
    private var passwordFilled = false
    private var confirmPasswordFilled = false

    internal lateinit var attachedContext: Context
    internal var binding: StoveAuthUiEmailChangePasswordBinding? = null

    /**
     * Keeps the view trace and the view event to one of each per fragment instance, even when the
     * view is recreated.
     */
    private var viewLogged: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        attachedContext = context
    }

    /**
     * Does the same as the on-screen back button: it logs the cancel event, pops if allowed and
     * reports a canceled result.
     */
    override fun onBackPressed() {
        logEvent("click.settings.account.reset.pw.cancel")

        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }

        listener?.invoke(Result.canceledResult, mapOf())
    }

    /**
     * Detaching and reattaching destroys and recreates the view, so the layout for the new
     * orientation is inflated. Field state such as progressVisibility and the filled flags is
     * kept, but binding is replaced.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager
            .beginTransaction()
            .detach(this)
            .commit()
        fragmentManager.beginTransaction()
            .attach(this)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Both binding flags start as false, so no mismatch or wrong-password state shows before
        // the user types.
        val binding = StoveAuthUiEmailChangePasswordBinding.inflate(inflater, container, false)
        binding.equalNewPassword = false
        binding.incorrectCurrentPassword = false

        // The local binding shadows the property, so the fragment's own field is assigned
        // explicitly here.
        this@ChangePasswordFragment.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes false so that restoring the saved visibility does not overwrite it.
        setProgressVisibility(progressVisibility, false)

        with(requireActivity()) {

            // With one entry or none there is nothing earlier to return to, so only close is
            // offered. INVISIBLE keeps the button's layout space.
            if (supportFragmentManager.backStackEntryCount <= 1) {
                binding?.backButton?.visibility = View.INVISIBLE
            }

            binding?.backButton?.setOnClickListener {
                logEvent("click.settings.account.reset.pw.cancel")

                supportFragmentManager.run {
                    if (!isStateSaved) {
                        popBackStack()
                    }
                }

                listener?.invoke(Result.canceledResult, mapOf())
            }

            binding?.closeButton?.setOnClickListener {
                logEvent("click.settings.account.reset.pw.close")

                supportFragmentManager.run {
                    if (!isStateSaved) {
                        popBackStack()
                    }
                }

                listener?.invoke(EmailUI.closeAllResult, mapOf())
            }

            binding?.currentPasswordEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Any edit clears the incorrect-current-password state set after a failed
                    // attempt.
                    currentPasswordFilled = s != null && s.toString().trim().isNotEmpty()
                    binding?.incorrectCurrentPassword = false
                    setRegisterConfirmEnabled()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Strips all whitespace. setText triggers this watcher again, but the second
                    // pass finds nothing to strip, so the call does not repeat. For example, "ab
                    // c" becomes "abc" and the cursor moves to 3.
                    val emailString = s?.toString()?.replace("\\s".toRegex(), "") ?: ""
                    if (emailString != s.toString()) {
                        binding?.passwordEditText?.setText(emailString)
                        binding?.passwordEditText?.setSelection(emailString.length)
                    }

                    passwordFilled = emailString.isNotEmpty()

                    setRegisterConfirmEnabled()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            binding?.confirmPasswordEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Applies the same whitespace stripping and cursor reset to the confirmation
                    // field.
                    val emailString = s?.toString()?.replace("\\s".toRegex(), "") ?: ""
                    if (emailString != s.toString()) {
                        binding?.confirmPasswordEditText?.setText(emailString)
                        binding?.confirmPasswordEditText?.setSelection(emailString.length)
                    }

                    confirmPasswordFilled = emailString.isNotEmpty()

                    setRegisterConfirmEnabled()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            binding?.confirmButton?.setOnClickListener {
                binding?.run {
                    confirmPasswordEditText.clearFocus()
                    passwordEditText.clearFocus()
                    currentPasswordEditText.clearFocus()
                }

                logEvent("click.settings.account.reset.pw")

                setProgressVisibility(View.VISIBLE)

                // Sends the confirmation text as the new password. This matches passwordEditText
                // because confirm is enabled only when the two are equal. The clicked view is
                // handed to the handler.
                Email.changePassword(
                    attachedContext,
                    binding?.currentPasswordEditText?.text.toString(),
                    binding?.confirmPasswordEditText?.text.toString(),
                    null,
                    null,
                    ChangePasswordResultHandler(this@ChangePasswordFragment, it),
                )
            }

            binding?.findPassword?.setOnClickListener {
                // The same random id goes into the log event and the web view call, so the two can
                // be correlated.
                val transaction = UUID.randomUUID().toString()

                context?.run {
                    val contents = JSONObject().apply {
                        putIgnoreException(
                            "transaction_id",
                            transaction,
                        )
                    }
                    Log.add(
                        this,
                        LogEvent(
                            "click.settings.account.reset.pw.find.pw",
                            contents = contents,
                        ),
                    )
                }

                val findPasswordUrl = Constants["find_password_url", ""]
                AuthUI.startWebView(
                    this@ChangePasswordFragment,
                    transaction,
                    findPasswordUrl,
                    null,
                    FindPasswordResultHandler(
                        this@ChangePasswordFragment,
                    ),
                )
            }
        }

        if (!viewLogged) {
            viewLogged = true

            Logger.trace(
                LogLevel.INFO,
                logTag,
                logTagList(LogTag.VIEW),
            )

            logEvent("view.settings.account.reset.pw")
        }

        // Registers ChangePasswordBackAction for this fragment with stoveBackPressed.
        stoveBackPressed(this, ChangePasswordBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone. Every other use goes through ?., so callbacks
        // that arrive later do nothing.
        binding = null
    }

    /**
     * Callers pass saveVisibility false only when restoring, so the stored value always reflects
     * the last deliberate change.
     */
    internal fun setProgressVisibility(visibility: Int, saveVisibility: Boolean = true) {
        if (saveVisibility) {
            progressVisibility = visibility
        }

        binding?.progress?.root?.visibility = visibility
    }

    fun setRegisterConfirmEnabled() {
        val newFilledString = binding?.passwordEditText?.text?.toString() ?: ""
        val newCheckFilledString = binding?.confirmPasswordEditText?.text?.toString() ?: ""

        // equal needs a non-empty new password, while the button check relies on passwordFilled
        // for that. With current "abc" and both new fields "x1", the button is enabled. If confirm
        // is "x", it is disabled.
        val equal = newFilledString.isNotEmpty() && newFilledString == newCheckFilledString
        binding?.equalNewPassword = equal
        binding?.confirmButton?.isEnabled =
            currentPasswordFilled && passwordFilled && confirmPasswordFilled && newFilledString == newCheckFilledString
    }

    internal fun hideKeyboard(view: View) {
        val inputMethodManager =
            attachedContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * True when the fragment is not attached or its state is already saved, the cases in which
     * fragment transactions would be unsafe to commit.
     */
    internal fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    internal fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * captcha_reason and errorCode both take result.errorCode, and join_method is EmailProvider's
     * code "SM". The object replaces any earlier captcha_context in the shared constants.
     */
    internal fun setCaptchaEventParameter(result: Result) {
        val captchaContext = JSONObject()
        captchaContext.put("join_method", EmailProvider().providerCode)
        captchaContext.put("captcha_reason", result.errorCode)
        captchaContext.put("errorCode", result.errorCode)
        captchaContext.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", captchaContext)
    }

    /**
     * Shows the overlay before loading the captcha. "qa" and "qa2" share a key, as do "dev" and
     * "dev2", and any other environment, including the default "live", gets the live key.
     */
    internal fun showCaptcha() {
        setProgressVisibility(View.VISIBLE)

        // The captcha key depends on the configured environment
        val captchaKey = when (Constants["environment", "live"]) {
            "qa" -> "YOUR_CAPTCHA_KEY_QA"
            "dev" -> "YOUR_CAPTCHA_KEY_DEV"
            "qa2" -> "YOUR_CAPTCHA_KEY_QA"
            "dev2" -> "YOUR_CAPTCHA_KEY_DEV"
            "sandbox" -> "YOUR_CAPTCHA_KEY_SANDBOX"
            else -> "YOUR_CAPTCHA_KEY_LIVE"
        }

        CaptchaUI.load(this, captchaKey, ChangePasswordResultCallback(this))
    }

    /**
     * Shows a success alert whose positive button is labeled logout and whose negative button is
     * labeled cancel. Both choices go to PasswordChangedAlertHandler.
     */
    internal fun showPasswordChanged() {
        val message = Utils.getString(attachedContext, "stove_auth_ui_reset_password_succeed")
        val positiveText = Utils.getString(attachedContext, "stove_auth_ui_logout")
        val negativeText = Utils.getString(attachedContext, "stove_auth_ui_cancel")

        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positiveText,
            negativeButtonText = negativeText,
            listener = PasswordChangedAlertHandler(this),
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Offers a retry or cancel alert, and the choice is sent to RetryRemoveAllSessionAlertHandler.
     */
    internal fun showRetryRemoveAllSession() {
        val message = Utils.getString(attachedContext, "stove_auth_ui_retry_message")
        val positiveText = Utils.getString(attachedContext, "stove_auth_ui_retry")
        val negativeText = Utils.getString(attachedContext, "stove_auth_ui_cancel")

        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positiveText,
            negativeButtonText = negativeText,
            listener = RetryRemoveAllSessionAlertHandler(this),
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Does nothing while the fragment has no context, for example after it is detached.
     */
    internal fun logEvent(name: String) {
        context?.run {
            Log.add(this, LogEvent(name))
        }
    }

    companion object
}
