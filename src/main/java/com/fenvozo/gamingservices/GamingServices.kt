/*
 * A content provider whose only work is in onCreate, where it sets the shared Constants.enableGUID
 * flag; every data call returns null or zero.
 */
package com.fenvozo.gamingservices

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.fenvozo.base.constants.Constants

// Turns on GUID mode at app start-up via its onCreate() method
class GamingServices : ContentProvider() {
    override fun onCreate(): Boolean {
        Constants.enableGUID = true
        // Returning true tells Android the provider loaded; the flag is set before this return.
        return true
    }

    /**
     * The query, getType, insert, delete and update overrides hold no data: the first three answer
     * null and the last two report zero rows affected.
     */
    override fun query(
        uri: Uri,
        strings: Array<String>?,
        s: String?,
        strings1: Array<String>?,
        s1: String?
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
        strings: Array<String>?
    ): Int {
        return 0
    }
}
