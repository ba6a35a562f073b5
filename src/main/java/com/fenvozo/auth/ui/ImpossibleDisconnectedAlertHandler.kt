/*
 * Receives a Provider but ignores it, and only asks the LinkFragment to show its
 * impossible-disconnect alert.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.guid.LinkFragment

internal class ImpossibleDisconnectedAlertHandler(
    private val fragment: LinkFragment
) : (Provider) -> Unit {
    override fun invoke(provider: Provider) = fragment.impossibleDisconnectedAlert()
}
