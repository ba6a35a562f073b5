/*
 * Handles a button on the IP-block notice. Button 3 logs a customer-service click and opens a web
 * view of registerLoggingUrl; any other button logs confirm and reports success right away.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class IpBlockClickHandler(
    private val activityContext: Context,
    private val fragmentManager: FragmentManager,
    private val registerLoggingUrl: String,
    private val callback: (Result) -> Unit
) : (Int) -> Unit {
    override fun invoke(buttonIndex: Int) {
        when (buttonIndex) {
            // customer service button
            3 -> {
                OperationUI.addLogEvent(activityContext, "click.signin.noti.ipblock.cs")
                // The web view's result reaches callback only through the SuccessOnlyCallback
                // wrapper.
                AuthUI.startWebView(
                    fragmentManager = fragmentManager,
                    transactionId = "",
                    url = registerLoggingUrl,
                    listener = SuccessOnlyCallback(callback)
                )
            }
            else -> {
                OperationUI.addLogEvent(activityContext, "click.signin.noti.ipblock.confirm")
                callback(Result.successResult)
            }
        }
    }
}
