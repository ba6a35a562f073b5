package com.fenvozo.view.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Reports the chosen button as Positive, Negative or Neutral through listener when the dialog
 * closes.
 */
class AlertFragment : DialogFragment() {
    internal var title: String? = null
    internal var message: String? = null
    internal var positiveButtonText: String? = null
    internal var negativeButtonText: String? = null
    internal var neutralButtonText: String? = null
    internal var listener: ((Int) -> Unit)? = null

    /**
     * Starts as Negative, so a dismissal without any button click (back press or outside touch)
     * reports Negative to the listener.
     */
    private var result: Int = 2

    companion object {
        /**
         * Positive button click
         */
        const val Positive = 1

        /**
         * Negative button click
         */
        const val Negative = 2

        /**
         * Neutral button click
         */
        const val Neutral = 3

        /**
         * [DialogFragment] loader for `androidx` user. `androidx` support [DialogFragment] creation with [AlertDialog.Builder]
         *
         * @param title Dialog title
         * @param message Dialog message
         * @param positiveButtonText Dialog positive button text
         * @param negativeButtonText Dialog negative button test
         * @param neutralButtonText Dialog neutral button text
         * @param listener Result callback
         *
         * @return Instance of the [AlertFragment]
         */
        fun getAlertFragment(
            title: String? = null,
            message: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): DialogFragment {
            val fragment = AlertFragment()
            fragment.title = title
            fragment.message = message
            fragment.positiveButtonText = positiveButtonText
            fragment.negativeButtonText = negativeButtonText
            fragment.neutralButtonText = neutralButtonText
            fragment.listener = listener

            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(message)

        // A null text leaves that button off the dialog, so its handler can never fire.
        positiveButtonText?.let { builder.setPositiveButton(it, ::onPositiveClick) }
        negativeButtonText?.let { builder.setNegativeButton(it, ::onNegativeClick) }
        neutralButtonText?.let { builder.setNeutralButton(it, ::onNeutralClick) }

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after a button handler has set result, since AlertDialog dismisses itself after the
        // click, so the listener gets exactly one value per dismissal.
        listener?.invoke(result)
    }

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        result = Positive
    }

    private fun onNegativeClick(di: DialogInterface, i: Int) {
        result = Negative
    }

    private fun onNeutralClick(di: DialogInterface, i: Int) {
        result = Neutral
    }
}
