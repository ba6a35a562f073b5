/*
 * Holds a maintenance notice's text and link; enableActionView defaults to true.
 */
package com.fenvozo.auth.ui.operation

data class Maintenance(
    val title: String,
    val time: String,
    val description: String,
    val url: String,
    val enableActionView: Boolean = true
)
