/*
 * Shows the email verification screen. It prefills an email address, lets the user send a
 * verification email through Email.verify or switch addresses through EmailUI.verifyAnother, and
 * reports back and close actions to the listener. The view binding exists only between
 * onCreateView and onDestroyView, so all view access goes through the nullable binding. Progress
 * visibility and the one-time view log are kept in fields so they outlast the view being rebuilt,
 * which onConfigurationChanged forces by detaching and reattaching the fragment.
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
import com.fenvozo.auth.ui.BackPressedAction2
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.VerifyResultCallback
import com.fenvozo.auth.ui.VerifyResultCallback2
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

/**
 * UI Fragment Class for email verification
 *
 * Naming Conventions:
 *  - View 이벤트 명칭 시작 : onXXXClicked
 */
internal class VerifyFragment : Fragment(), FragmentBackListener {

    private val tag = "VerifyFragment"
    internal val TAG get() = tag
    /**
     * Set on the first onViewCreated, so the view trace and event are sent once per fragment
     * instance rather than on every rebuild of the view.
     */
    private var viewLogged: Boolean = false
    private var binding: StoveAuthUiEmailVerifyBinding? = null

    /** Activity Context */
    private lateinit var attachedContext: Context

    var email = ""

    /**
     * When true, the back button is hidden even if there is an earlier screen.
     */
    var isManualLogin = false

    /**
     * progress visibility for configuration change
     */
    private var progressVisibility: Int = View.GONE

    /**
     * Callback Listener
     */
    var listener: ((Result, Map<String, String>) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for onConfigurationChanged and onSendEmailClicked, which read it only after attach.
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent("click.request.verify.email.cancel")
        val fm = requireActivity().supportFragmentManager
        // Calling popBackStack after the state is saved throws IllegalStateException, so the pop
        // is skipped then. The listener below is still told of the cancel.
        if (!fm.isStateSaved)
            fm.popBackStack()

        listener?.invoke(Result.canceledResult, mapOf())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Detaching and then attaching in separate commits destroys and recreates the view, so the
        // layout is inflated again for the new orientation.
        requireActivity().supportFragmentManager
            .beginTransaction()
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
        binding = StoveAuthUiEmailVerifyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing false reapplies the stored progress state without overwriting it.
        showProgress(progressVisibility, false)

        binding?.run {
            // A back stack of one or fewer entries means there is no earlier screen to go back to.
            if (isManualLogin || requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
                // Hide the back button when opened manually or when there is nothing to go back to
                backButton.visibility = View.INVISIBLE
            }

            backButton.setOnClickListener(this@VerifyFragment::onBackClicked)
            closeButton.setOnClickListener(this@VerifyFragment::onCloseClicked)

            emailEditText.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val enabled = s != null && s.isNotEmpty()
                    this@VerifyFragment.binding?.sendEmailButton?.isEnabled = enabled
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // This is set after the watcher is added, so the send button's enabled state follows
            // the prefilled address.
            emailEditText.setText(email)
            verifyAnother.setOnClickListener(this@VerifyFragment::onEmailChangeClicked)
            sendEmailButton.setOnClickListener(this@VerifyFragment::onSendEmailClicked)
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(
                level = LogLevel.INFO,
                tag = tag,
                tags = logTagList(LogTag.VIEW)
            )
            logEvent("view.request.verify.email")
        }

        stoveBackPressed(this, BackPressedAction2(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Follows the same steps as onBackPressed: log, pop if the state is not saved, then report a
     * cancel with an empty map.
     */
    private fun onBackClicked(v: View) {
        logEvent("click.request.verify.email.cancel")
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved)
            fm.popBackStack()

        listener?.invoke(Result.canceledResult, mapOf())
    }

    private fun onCloseClicked(v: View) {
        logEvent("click.request.verify.email.close")
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved)
            fm.popBackStack()

        // Close reports closeAllResult instead of a cancel, with an empty map.
        listener?.invoke(EmailUI.closeAllResult, mapOf())
    }

    private fun onEmailChangeClicked(v: View) {
        logEvent("click.request.verify.emailchange")
        EmailUI.verifyAnother(this, VerifyResultCallback(this))
    }

    private fun onSendEmailClicked(v: View) {
        logEvent("click.request.verify.email")
        // Marked as user-driven, so the shown progress is remembered across a view rebuild.
        showProgress(View.VISIBLE, true)

        Email.verify(attachedContext, VerifyResultCallback2(this))
    }

    internal fun showProgress(visibility: Int, isUserInteracted: Boolean) {
        // Only user-driven calls update the stored state. While the view is destroyed the binding
        // is null and the view change is skipped, but the stored value is still applied at the
        // next onViewCreated.
        if (isUserInteracted) {
            progressVisibility = visibility
        }
        binding?.progress?.root?.visibility = visibility
    }

    internal fun logEvent(event: String) {
        // context is null when the fragment is not attached, and then nothing is logged.
        context?.let {
            Log.add(
                context = it,
                event = LogEvent(
                    key = event
                )
            )
        }
    }

    companion object
}
