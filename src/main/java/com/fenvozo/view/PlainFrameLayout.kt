/*
 * A FrameLayout with no added behaviour, built from an Activity.
 */
package com.fenvozo.view

class PlainFrameLayout constructor(ctx: android.app.Activity) : android.widget.FrameLayout(ctx)
