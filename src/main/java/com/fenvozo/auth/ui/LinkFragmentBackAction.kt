/*
 * Calls onBackPressed on the LinkFragment declared in this same package.
 */
package com.fenvozo.auth.ui

internal class LinkFragmentBackAction(
    private val fragment: LinkFragment
) : () -> Unit {
    override fun invoke() = fragment.onBackPressed()
}
