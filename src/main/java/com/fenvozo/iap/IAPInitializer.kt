/*
 * Hooks this provider's creation up to two observers: it registers a load action with
 * InitializeObserver and an update action with LocalizationObserver, each built around this
 * provider instance. The remaining ContentProvider methods are stubs that store and return
 * nothing.
 */
package com.fenvozo.iap

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.LocalizationObserver

internal class IAPInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        // Registration happens only once per provider creation, so each observer gets exactly one
        // action from here.
        InitializeObserver.observe(ResourceLoadAction(this))
        LocalizationObserver.observe(ResourceUpdateAction(this))
        return true
    }

    /**
     * The query, getType and insert overrides return null, and delete and update return zero.
     */
    override fun query(
        uri: Uri,
        strings: Array<String>?,
        s: String?,
        strings1: Array<String>?,
        s1: String?,
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        s: String?,
        strings: Array<String>?,
    ): Int {
        return 0
    }
}
