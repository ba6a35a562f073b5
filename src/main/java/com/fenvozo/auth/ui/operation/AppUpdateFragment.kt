/*
 * Shows an app update prompt from the appUpdate data, which must be set before the view is
 * created. The update button opens the data's url in a new task. Cancel and back act alike. For a
 * required update they kill the app process. Otherwise they pop the back stack, unless state is
 * saved, and report a canceled result to the listener. A configuration change detaches and
 * reattaches the fragment so the layout rebuilds.
 */
package com.fenvozo.auth.ui.operation

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AppUpdateBackAction
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiAppUpdateBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.result.Result

class AppUpdateFragment : Fragment(), FragmentBackListener {

    /**
     * Set in onAttach; used later for the orientation update and for launching the update link.
     */
    private lateinit var attachedContext: Context

    /**
     * Read once in onCreateView for data binding, and by the cancel, back and update handlers.
     * While it is null, those handlers do nothing.
     */
    internal var appUpdate: AppUpdate? = null

    private var binding: StoveAuthUiAppUpdateBinding? = null

    /**
     * Only receives Result.canceledResult, and only when an optional update is dismissed.
     */
    var listener: ((Result) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = StoveAuthUiAppUpdateBinding.inflate(inflater, container, false)

        // The binding shows whatever appUpdate holds at inflation time, so later changes are not
        // reflected until the view is recreated.
        binding.setData(appUpdate)

        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.cancelButton?.setOnClickListener { onCancelClick(it) }

        binding?.updateButton?.setOnClickListener { onUpdateClick(it) }

        // Routes the system back action through AppUpdateBackAction.
        stoveBackPressed(this, AppUpdateBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding drops view references after the view is destroyed; the click
        // handlers reach views only through this nullable field.
        binding = null
    }

    override fun onBackPressed() {
        appUpdate?.run {
            // A required update cannot be dismissed, so backing out ends the process.
            if (isRequired) {
                Process.killProcess(Process.myPid())
            } else {
                requireActivity().supportFragmentManager.let {
                    // Popping after state is saved would throw, so the pop is skipped then. The
                    // listener is still notified.
                    if (!it.isStateSaved) {
                        it.popBackStack()
                    }
                }
                listener?.let { it(Result.canceledResult) }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The orientation is applied to the stored context before the fragment is rebuilt.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        // The detach and attach transactions destroy and recreate the view, so the layout is
        // re-inflated for the new configuration.
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    private fun onCancelClick(view: View) {
        appUpdate?.run {
            if (isRequired) {
                Process.killProcess(Process.myPid())
            } else {
                requireActivity().supportFragmentManager.let {
                    if (!it.isStateSaved) {
                        it.popBackStack()
                    }
                }
                listener?.let { it(Result.canceledResult) }
            }
        }
    }

    /**
     * Ends the process only for a required update; for an optional one it does nothing and calls
     * no listener.
     */
    internal fun destroyWithoutFinish() {
        appUpdate?.run {
            if (isRequired) {
                Process.killProcess(Process.myPid())
            }
        }
    }

    private fun onUpdateClick(view: View) {
        val context = attachedContext
        appUpdate?.run {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // FLAG_ACTIVITY_NEW_TASK lets the viewer start from the attached context;
            // startActivityIfPossible is called whether or not a handler exists.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            com.fenvozo.base.util.Utils.startActivityIfPossible(context, intent)
        }
    }
}
