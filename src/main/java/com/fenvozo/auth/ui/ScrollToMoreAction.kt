/*
 * Scrolls the login screen's scroll view down to its more button. The scroll is posted to the
 * scroll view, so it runs later rather than at once.
 */
package com.fenvozo.auth.ui

internal class ScrollToMoreAction(
    private val fragment: NewLoginFragment,
) : () -> Unit {
    private fun scheduleScrollToMore() {
        fragment.binding?.scrollView?.post {
            scrollToMoreButton(fragment)
        }
    }

    override fun invoke() {
        scheduleScrollToMore()
    }

    companion object {
        private fun scrollToMoreButton(fragment: NewLoginFragment) {
            // The target is the button's bottom plus 10 pixels; for example, a bottom of 500 gives
            // 510. With no binding or button, it scrolls to 0.
            val scrollY = fragment.binding?.moreButton?.let { it.bottom + 10 } ?: 0
            fragment.binding?.scrollView?.smoothScrollTo(0, scrollY)
        }
    }
}
