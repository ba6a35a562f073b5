/*
 * A FrameLayout that consumes every touch reaching its own onTouchEvent, so none fall through to
 * views behind it.
 */
package com.fenvozo.view

import android.view.MotionEvent

class TouchBlockingFrameLayout constructor(ctx: android.app.Activity) :
    android.widget.FrameLayout(ctx) {
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(evt: MotionEvent): Boolean {
        return true
    }
}
