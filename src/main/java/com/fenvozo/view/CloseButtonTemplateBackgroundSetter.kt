/*
 * Sets the bundled template close-button drawable and its default accessibility description on the
 * view when invoked.
 */
package com.fenvozo.view

internal class CloseButtonTemplateBackgroundSetter(
    private val view: android.view.View
) : () -> Unit {

    override fun invoke() {
        view.setBackgroundResource(R.drawable.stove_view_close_button_template_1)
        view.contentDescription = Utils.getString(view.context, "stove_view_close_button")
    }
}
