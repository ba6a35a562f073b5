/*
 * Lets the sanction screen react to a close-all signal. When the result equals
 * EmailUI.closeAllResult, the fragment runs its back-press handling; any other result, and the
 * map, are ignored.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.SanctionFragment
import com.fenvozo.base.result.Result

internal class SanctionBackPressCallback(private val fragment: SanctionFragment) :
    (Result, Map<*, *>?) -> Unit {
    override fun invoke(result: Result, unused: Map<*, *>?) {
        if (result == EmailUI.closeAllResult) {
            fragment.onBackPressed()
        }
    }
}
