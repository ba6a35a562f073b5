/*
 * Calls onBackPressed on the guid LinkFragment imported above.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.LinkFragment

internal class LinkFragmentBackHandler(
    private val fragment: LinkFragment
) : () -> Unit {
    override fun invoke() = fragment.onBackPressed()
}
