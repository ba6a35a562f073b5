/*
 * Shows a Result as an alert by starting AuthUIActivity with the result converted for display.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Intent
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class AlertActivityLauncher(private val activity: Activity, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // The callback goes into shared OperationUI state before the launch, so the alert screen
        // can report back.
        OperationUI.callback = callback

        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        intent.putExtra("type", "alert")
        intent.putExtra("result", OperationUI.convert(activity.applicationContext, result))
        activity.startActivity(intent)
    }
}
