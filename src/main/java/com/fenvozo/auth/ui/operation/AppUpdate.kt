/*
 * Holds the update prompt's data: mandatory flag, versions, update link and app name.
 */
package com.fenvozo.auth.ui.operation

data class AppUpdate(
    val isRequired: Boolean, val currentVersion: String, val latestVersion: String, val url: String, val appName: String
)
