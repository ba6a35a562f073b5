/*
 * Runs the view module's startup work at process launch by acting as a ContentProvider. The system
 * calls onCreate when it creates the provider, before Application.onCreate. That call registers a
 * resource loader for initialization events and a resource updater for localization changes.
 */
package com.fenvozo.view

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.LocalizationObserver

internal class ViewInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        InitializeObserver.observe(ResourceLoader(this))
        LocalizationObserver.observe(ViewResourceUpdater(this))
        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // The data methods do nothing: query and getType return null, and insert, delete and
        // update change nothing.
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

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
