/*
 * Immutable value pairing an app name with sanction text.
 */
package com.fenvozo.auth.ui.operation

data class Sanction(val appName: String, val contents: String)
