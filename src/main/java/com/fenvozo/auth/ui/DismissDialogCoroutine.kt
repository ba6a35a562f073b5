/*
 * Waits 1.5 seconds, then dismisses the dialog only if it is still showing.
 */
package com.fenvozo.auth.ui

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.delay

private class DismissDialogCoroutine(private val dialog: AlertDialog) {

    suspend fun execute() {
        delay(1500L)

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
