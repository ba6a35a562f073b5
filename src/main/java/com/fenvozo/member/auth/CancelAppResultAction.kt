/*
 * Reports to StoveAppProvider a result with no Intent data, using the activity's application
 * context.
 */
package com.fenvozo.member.auth

internal class CancelAppResultAction(
    private val activity: AuthActivity
) : (() -> Unit) {

    override fun invoke() {
        StoveAppProvider.stoveAppResult(activity.applicationContext, null)
    }
}
