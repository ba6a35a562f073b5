/*
 * Function object that, when invoked, hands the activity's application context and the returned
 * intent data to StoveAppProvider.stoveAppResult.
 */
package com.fenvozo.auth

import android.content.Intent

class StoveAppResultAction(private val activity: AuthActivity, private val data: Intent?) : () -> Unit {
    override fun invoke() {
        StoveAppProvider.stoveAppResult(activity.applicationContext, data)
    }
}
