/*
 * Shows the address a verification mail went to and lets the user confirm that it is verified or
 * ask for the mail again. The caller sets email, session and isAnotherEmail. The address is masked
 * when isAnotherEmail is true, and the confirm button passes session to Email.fetchVerified with a
 * VerifyConfirmResultCallback. A clickable label in the sendEmail text runs
 * ResendVerifyEmailAction. Navigation, progress restoring and the one-time view log work as in
 * VerifyAnotherFragment: pop the back stack unless state is saved, then report to listener.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.ReVerificationResultHandler
import com.fenvozo.auth.ui.ResendVerifyEmailAction
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.VerifyConfirmBackAction
import com.fenvozo.auth.ui.VerifyConfirmResultCallback
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyConfirmBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

internal class VerifyConfirmFragment : Fragment(), FragmentBackListener {

    private val tag: String = "VerifyConfirmFragment"
    internal val logTag get() = tag

    private var viewLogged: Boolean = false
    internal lateinit var attachedContext: Context

    var listener: ((Result, Map<String, String>) -> Unit)? = null

    /**
     * email, session and isAnotherEmail are read in onViewCreated, onSendClick and
     * reVerificationSession, so they must be set before those run.
     */
    var email: String = ""
    var session: String = ""
    var isAnotherEmail: Boolean = false

    /**
     * Non-null only between onCreateView and onDestroyView; onDestroyView clears it.
     */
    private var binding: StoveAuthUiEmailVerifyConfirmBinding? = null
    /**
     * Restored by onViewCreated, so a pending request keeps its overlay across a view rebuild.
     */
    private var progressVisibility: Int = View.GONE

    internal fun updateProgress(visibility: Int, store: Boolean) {
        if (store) {
            progressVisibility = visibility
        }
        binding?.progress?.root?.visibility = visibility
    }

    internal fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    internal fun popBackStack() {
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.popBackStack()
            }
        }
    }

    // Requests a new verification mail, for the other address if one was entered
    internal fun reVerificationSession() {
        // A single handler wrapping this fragment serves both branches.
        val resultHandler = ReVerificationResultHandler(this)
        if (isAnotherEmail) {
            Email.verifyAnother(attachedContext, email, resultHandler)
        } else {
            Email.verify(attachedContext, resultHandler)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Detach then attach in separate commits tears down and recreates the view, so
        // onViewCreated rebuilds the spans and listeners for the new orientation.
        requireActivity().supportFragmentManager.beginTransaction()
            .detach(this)
            .commit()
        requireActivity().supportFragmentManager.beginTransaction()
            .attach(this)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoveAuthUiEmailVerifyConfirmBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateProgress(progressVisibility, false)

        // With at most one back stack entry the back button is hidden but keeps its layout space.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener { onBackClick(it) }
        binding?.closeButton?.setOnClickListener { onCloseClick(it) }

        binding?.verifyEmail?.text = if (isAnotherEmail) maskingEmail(email) else email

        // Setting underline and clickable
        binding?.sendEmail?.also { textView ->
            val resendStr = "${
                Utils.getString(
                    attachedContext,
                    "stove_auth_ui_email_verify_confirm_resend_message"
                )
            } ${
                Utils.getString(attachedContext, "stove_auth_ui_email_verify_confirm_resend_button")
            }"

            // The shown sentence is the message, a space and the button label. Only the label's
            // first occurrence is styled, so if the message itself contains the label, the spans
            // land on the message's copy.
            val suffix =
                Utils.getString(attachedContext, "stove_auth_ui_email_verify_confirm_resend_button")
            val spannable = SpannableString(resendStr)
            val start = spannable.indexOf(suffix)
            // indexOf gives -1 when the label is absent; the text is then set plain and nothing in
            // it is clickable.
            if (start != -1) {
                val end = start + suffix.length
                spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannable.setSpan(
                    object : ClickableSpan() {
                        // Each tap builds a new ResendVerifyEmailAction for this fragment and
                        // invokes it.
                        override fun onClick(widget: View) {
                            ResendVerifyEmailAction(this@VerifyConfirmFragment).invoke()
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = spannable
        }
        // A ClickableSpan receives taps only when its TextView uses LinkMovementMethod.
        binding?.sendEmail?.movementMethod = LinkMovementMethod.getInstance()

        binding?.sendEmailButton?.setOnClickListener { onSendClick(it) }

        // Logged once per fragment instance, even though the view is recreated on configuration
        // changes.
        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, LogTag.VIEW.logTagList())
            logEvent("view.request.verify.email.confirm")
        }

        // Registered again on every view creation, since onViewCreated reruns after each rebuild.
        stoveBackPressed(this, VerifyConfirmBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onBackPressed() {
        logEvent("click.request.verify.email.confirm.cancel")
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                // popBackStack after state is saved throws IllegalStateException, so it is skipped
                // then; the listener below still runs.
                fragmentManager.popBackStack()
            }
        }

        listener?.invoke(Result.canceledResult, mapOf())
    }

    private fun onBackClick(it: View) {
        logEvent("click.request.verify.email.confirm.cancel")
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.popBackStack()
            }
        }

        listener?.invoke(Result.canceledResult, mapOf())
    }

    private fun onCloseClick(it: View) {
        logEvent("click.request.verify.email.confirm.close")
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.popBackStack()
            }
        }

        // Close reports EmailUI.closeAllResult instead of canceledResult, so the receiver can tell
        // closing from going back.
        listener?.invoke(EmailUI.closeAllResult, mapOf())
    }

    private fun onSendClick(it: View) {
        logEvent("click.request.verify.email.confirm")
        // store = true keeps the overlay visible if the view is recreated before the callback
        // arrives.
        updateProgress(View.VISIBLE, true)

        Email.fetchVerified(
            attachedContext,
            session = session,
            listener = VerifyConfirmResultCallback(this)
        )
    }

    /**
     * Masks the local part only and leaves the domain as is.
     */
    internal fun maskingEmail(email: String): String {
        val parts = email.split("@")

        // Input with no "@" or with several, such as "a@b@c", is returned unmasked.
        if (parts.size != 2) return email

        val localPart = parts[0]
        val domain = parts[1]

        // Examples: "abcd" becomes "ab**", "ab" becomes "a*", and both "a" and an empty local part
        // become "*", so "@x.com" is shown as "*@x.com".
        val maskedLocalPart = when {
            localPart.length >= 3 -> localPart.substring(0, 2) + "*".repeat(localPart.length - 2)
            localPart.length == 2 -> localPart.substring(0, 1) + "*"
            else -> "*"
        }

        return "$maskedLocalPart@$domain"
    }

    internal fun logEvent(event: String) {
        // Returns silently while the fragment has no context.
        val context = context ?: return

        Log.add(
            context,
            LogEvent(event = event)
        )
    }

    companion object
}
