/*
 * Logs which sign-in option was clicked, then passes the type on to the callback unchanged.
 */
package com.fenvozo.auth.googleplaygames

import android.content.Context

internal class SignInTypeHandler(private val context: Context, private val callback: (Int) -> Unit): (Int) -> Unit {
    override fun invoke(type: Int) {
        // Only type 1 counts as the Play Games login; any other value, such as 0 or 2, logs the
        // other-account event.
        if (type == 1) {
            GPGProvider.addLogEvent(context, "click.signin.playgoogle.login")
        } else {
            GPGProvider.addLogEvent(context, "click.signin.playgoogle.other.id.start")
        }

        callback(type)
    }
}
