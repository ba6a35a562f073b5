/*
 * Lists the choices for the kind of bottom close button.
 */
package com.fenvozo.view

enum class BottomCloseButtonType {
    None, Image, Text, DoNotShowWeekText, DoNotShowNeverText
}
