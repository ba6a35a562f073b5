/*
 * Acts as a startup hook: a ContentProvider's onCreate runs when the app process starts. Here
 * onCreate registers observers for initialization, localization and auth events, then reports
 * success.
 */
package com.fenvozo.auth.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.fenvozo.auth.AuthObserver
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.LocalizationObserver

class AuthUIInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        InitializeObserver.observe(PlayTimeMessageInitializer(this))
        LocalizationObserver.observe(PlayTimeMessageSetup(this))
        AuthObserver.observe(ClearProviderMaps)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Every data operation is a no-op. Query, getType and insert return null, and delete and
        // update report zero rows.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
