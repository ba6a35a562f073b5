/*
 * Acts on a numeric choice: only the value 1 shows the progress indicator and asks the current
 * user to unlink the provider, with UnlinkResultHandler taking the outcome.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment

internal class UnlinkConfirmHandler(
    private val fragment: LinkFragment,
    private val provider: Provider,
) : (Number) -> Unit {
    override fun invoke(p1: Number) {
        // toInt truncates, so 1.9 counts as 1, while 0 or 2 do nothing.
        if (p1.toInt() == 1) {
            fragment.setProgressVisibility(View.VISIBLE, true)
            Auth.accessToken?.user?.unlink(fragment.attachedContext, provider, UnlinkResultHandler(fragment, provider))
        }
    }
}
