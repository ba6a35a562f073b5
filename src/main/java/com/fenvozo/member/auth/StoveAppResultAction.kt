/*
 * Passes the activity's application context and the given Intent, possibly null, to
 * StoveAppProvider.stoveAppResult when invoked.
 */
package com.fenvozo.member.auth

import android.content.Intent

internal class StoveAppResultAction(
    private val activity: AuthActivity,
    private val intent: Intent?
) : (() -> Unit) {

    override fun invoke() {
        StoveAppProvider.stoveAppResult(
            context = activity.applicationContext,
            data = intent
        )
    }
}
