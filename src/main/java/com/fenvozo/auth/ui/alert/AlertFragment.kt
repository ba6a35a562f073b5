/*
 * Shows a configurable AlertDialog from a DialogFragment and reports which button ended it through
 * a single Int callback. A factory fills the plain fields on a new instance, and onCreateDialog
 * reads them to build the dialog. Each button's click handler only records its code in
 * clickedButton. The listener runs from onDismiss, after the dialog has closed, so it is called
 * once per dismissal whichever way the dialog was closed.
 */
package com.fenvozo.auth.ui.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class AlertFragment : DialogFragment() {
    companion object {
        /**
         * These are the codes handed to the listener, and Negative doubles as the default when no
         * button was pressed.
         */
        const val Negative = 2
        const val Neutral = 3
        const val Positive = 1
        fun getAlertFragment(
            title: String? = null,
            message: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): DialogFragment {
            return AlertFragment().apply {
                this.title = title
                this.message = message
                this.positiveButtonText = positiveButtonText
                this.negativeButtonText = negativeButtonText
                this.neutralButtonText = neutralButtonText
                this.listener = listener
            }
        }

        /**
         * This works like the String overload, but the message keeps its spans, and onCreateDialog
         * uses it in preference to a plain message.
         */
        fun getAlertFragment(
            title: String? = null,
            spannableMessage: Spannable? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): DialogFragment {
            return AlertFragment().apply {
                this.title = title
                this.spannableMessage = spannableMessage
                this.positiveButtonText = positiveButtonText
                this.negativeButtonText = negativeButtonText
                this.neutralButtonText = neutralButtonText
                this.listener = listener
            }
        }
    }

    internal var title: String? = null
    internal var message: String? = null
    internal var spannableMessage: Spannable? = null
    internal var positiveButtonText: String? = null
    internal var negativeButtonText: String? = null
    internal var neutralButtonText: String? = null
    internal var listener: ((Int) -> Unit)? = null

    /**
     * It starts as Negative, so closing the dialog without a button, such as by Back or an outside
     * touch, reports 2 just as the negative button does.
     */
    private var clickedButton = Negative

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(spannableMessage ?: message)

        // A button is added only when its text is non-null, so with all three texts null the
        // dialog has no buttons.
        positiveButtonText?.let {
            builder.setPositiveButton(it)
            { _, _ -> clickedButton = Positive }
        }
        negativeButtonText?.let {
            builder.setNegativeButton(it)
            { _, _ -> clickedButton = Negative }
        }
        neutralButtonText?.let {
            builder.setNeutralButton(it)
            { _, _ -> clickedButton = Neutral }
        }

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after super.onDismiss, so the dialog is already closed when the listener
        // receives the code.
        listener?.invoke(clickedButton)
    }
}
