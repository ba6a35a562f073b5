/*
 * Holds the display texts and guest flag for one link entry.
 */
package com.fenvozo.auth.ui.guid

data class LinkData(
    val title: String,
    val description: String,
    val subDescription: String,
    val isGuest: Boolean
)
