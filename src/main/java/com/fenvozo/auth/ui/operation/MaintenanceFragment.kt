/*
 * Shows a maintenance notice and offers only two ways out: opening the notice's URL in an external
 * viewer, or ending the app process. The host sets maintenance before the view is built.
 * onCreateView binds that data into the layout, and onViewCreated wires both buttons and registers
 * the back action. The close button, destroyWithoutFinish and back presses all kill the process.
 */
package com.fenvozo.auth.ui.operation

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.MaintenanceBackAction
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBinding
import com.fenvozo.auth.ui.stoveBackPressed

class MaintenanceFragment : Fragment(), FragmentBackListener {
    private companion object {
        /**
         * Returns early when no maintenance data is set; otherwise it views maintenance.url
         * through the attached context.
         */
        fun onLinkClicked(fragment: MaintenanceFragment, view: View) {
            if (fragment.maintenance == null)
                return

            val context = fragment.attachedContext
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(fragment.maintenance?.url))

            // NEW_TASK lets the intent start even when the attached context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            com.fenvozo.base.util.Utils.startActivityIfPossible(context, intent)
        }

        fun onCloseClicked(view: View) {
            // Ends the whole process at once, without finishing activities.
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Set in onAttach; reading it before attach throws.
     */
    lateinit var attachedContext: Context

    internal var maintenance: Maintenance? = null
    internal var binding: StoveAuthUiMaintenanceBinding? = null

    internal fun destroyWithoutFinish() {
        Process.killProcess(Process.myPid())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(
            attachedContext,
            newConfig.orientation)

        // Detaching and then reattaching rebuilds the view, so the layout is inflated and bound
        // again for the new orientation.
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.detach(this)
        ft.commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoveAuthUiMaintenanceBinding.inflate(inflater, container, false)
        // Lets a long message scroll inside its own TextView.
        binding!!.message.movementMethod = ScrollingMovementMethod()
        binding!!.data = maintenance
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: return
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.linkButton.setOnClickListener { onLinkClicked(this, it) }

        stoveBackPressed(MaintenanceBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the old view tree until the next onCreateView.
        binding = null
    }

    override fun onBackPressed() {
        Process.killProcess(Process.myPid())
    }
}
