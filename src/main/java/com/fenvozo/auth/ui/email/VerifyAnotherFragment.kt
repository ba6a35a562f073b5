/*
 * Hosts a screen where the user types another email address and asks for a verification mail to be
 * sent to it. Typed text is forced to lowercase, and the send button is enabled only while the
 * text matches EmailUI.emailPattern. Sending shows the progress overlay and hands this fragment to
 * a VerifyAnotherResultHandler. Back, close and system back pop the back stack unless state is
 * saved, then report canceledResult or EmailUI.closeAllResult to listener. Progress visibility and
 * the one-time view log live in fields, so they survive the view being rebuilt on a configuration
 * change.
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
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.VerifyAnotherResultHandler
import com.fenvozo.auth.ui.VerifyBackPressedAction
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailAnotherVerifyBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

internal class VerifyAnotherFragment : Fragment(), FragmentBackListener {
    private val tag: String = "VerifyAnotherFragment"
    internal val logTag get() = tag

    /**
     * Set on the first onViewCreated, so the view log and event go out once per fragment instance,
     * not on each view rebuild.
     */
    private var viewLogged: Boolean = false
    internal lateinit var attachedContext: Context

    var listener: ((Result, Map<String, String>) -> Unit)? = null

    /**
     * Non-null only between onCreateView and onDestroyView; everything else reaches the views
     * through safe calls.
     */
    internal var binding: StoveAuthUiEmailAnotherVerifyBinding? = null
    /**
     * Holds the last visibility passed with store = true; onViewCreated reapplies it after the
     * view is recreated.
     */
    private var progressVisibility: Int = View.GONE

    /**
     * Passing store = false changes only the current view, not what is restored later.
     */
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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Detaching and then attaching in two commits destroys and recreates this fragment's view,
        // so onCreateView and onViewCreated run again under the new configuration.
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
        binding = StoveAuthUiEmailAnotherVerifyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateProgress(progressVisibility, false)

        // With at most one back stack entry there is nowhere to go back to; INVISIBLE hides the
        // button but keeps its layout space.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener { onBackClick(it) }
        binding?.closeButton?.setOnClickListener { onCloseClick(it) }

        binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString() != s.toString().lowercase()) {
                    binding?.emailEditText?.setText(s.toString().lowercase())
                    binding?.emailEditText?.setSelection(binding?.emailEditText?.length()!!)
                }
                binding?.sendEmailButton?.isEnabled =
                    EmailUI.emailPattern.matcher(s.toString()).matches()
            }
        })

        binding?.sendEmailButton?.setOnClickListener { onSendClick(it) }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, LogTag.VIEW.logTagList())
            logEvent("view.request.verify.email.change")
        }

        // Runs on every view creation, so the back action is registered again after each rebuild.
        stoveBackPressed(this, VerifyBackPressedAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onBackPressed() {
        logEvent("click.request.verify.email.change.cancel")
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.popBackStack()
            }
        }

        // The listener is called even when the pop was skipped because state was saved.
        listener?.invoke(Result.canceledResult, mapOf())
    }

    private fun onBackClick(it: View) {
        logEvent("click.request.verify.email.change.cancel")
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.popBackStack()
            }
        }

        listener?.invoke(Result.canceledResult, mapOf())
    }

    private fun onCloseClick(it: View) {
        logEvent("click.request.verify.email.change.close")
        requireActivity().supportFragmentManager.also { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.popBackStack()
            }
        }

        // Close reports EmailUI.closeAllResult rather than canceledResult, so the receiver can
        // tell it apart from going back.
        listener?.invoke(EmailUI.closeAllResult, mapOf())
    }

    private fun onSendClick(it: View) {
        logEvent("click.request.verify.email.change")
        // Stored so the overlay stays visible if the view is rebuilt while the request is pending.
        updateProgress(View.VISIBLE, true)

        Email.verifyAnother(
            attachedContext,
            email = binding?.emailEditText?.text.toString(),
            listener = VerifyAnotherResultHandler(this)
        )
    }

    internal fun logEvent(event: String) {
        // Returns without logging while the fragment has no context.
        val context = context ?: return

        Log.add(
            context,
            LogEvent(event = event)
        )
    }

    companion object
}
