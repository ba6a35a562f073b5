/*
 * Shows a themed alert dialog with up to three optional buttons and reports the pressed button
 * through one callback after the dialog is dismissed. The factory copies the texts and the
 * callback into fields before the dialog is built, and onCreateDialog reads them. Each button
 * click only records its code in buttonResult. onDismiss then passes that code to the listener, so
 * a dismissal with no button click reports Negative.
 */
package com.fenvozo.auth.googleplaygames.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.fenvozo.auth.googleplaygames.R

class AlertFragment : DialogFragment() {
    internal var title: String? = null
    internal var message: String? = null
    internal var positiveButtonText: String? = null
    internal var negativeButtonText: String? = null
    internal var neutralButtonText: String? = null
    internal var listener: ((Int) -> Unit)? = null
    /**
     * Starts as Negative, so any dismissal without a button click reports Negative.
     */
    private var buttonResult: Int = Negative

    companion object {
        const val Positive = 1
        const val Negative = 2
        const val Neutral = 3

        fun getAlertFragment(
            title: String? = null,
            message: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): DialogFragment {
            val alertFragment = AlertFragment()
            alertFragment.title = title
            alertFragment.message = message
            alertFragment.positiveButtonText = positiveButtonText
            alertFragment.negativeButtonText = negativeButtonText
            alertFragment.neutralButtonText = neutralButtonText
            alertFragment.listener = listener
            return alertFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(
            ContextThemeWrapper(requireActivity(), R.style.Stove_Auth_GooglePlayGames_Alert)
        )
            .setTitle(title)
            .setMessage(message)
            .apply {
                // A button is added only when its text is non-null, so a null text leaves that
                // button out. A click only records its code, and the listener is called later from
                // onDismiss.
                positiveButtonText?.let {
                    setPositiveButton(it) { _, _ -> buttonResult = Positive }
                }
                negativeButtonText?.let {
                    setNegativeButton(it) { _, _ -> buttonResult = Negative }
                }
                neutralButtonText?.let {
                    setNeutralButton(it) { _, _ -> buttonResult = Neutral }
                }
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, after the superclass handling, with the last recorded button
        // code.
        listener?.invoke(buttonResult)
    }
}
