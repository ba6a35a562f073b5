/*
 * Stores, reads and deletes string values by key in one private preferences file, using the get,
 * put and remove extensions from the base module; all three methods share the prefs field.
 */
package com.fenvozo.member.auth

import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove

/**
 * Each method opens the private "com.fenvozo.auth" preferences on first call, then reuses that
 * cached instance for every later call.
 */
object AuthHelper {

    /**
     * This stays null until the first call to any method. Later calls do not reopen the file with
     * their own Context.
     */
    private var prefs: SharedPreferences? = null

    fun deleteFromStorage(context: Context, key: String) {
        prefs = prefs ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
        prefs!!.remove(context, key)
    }

    fun loadFromStorage(context: Context, key: String, defaultValue: String?): String? {
        prefs = prefs ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
        return prefs!!.get(context, key, defaultValue)
    }

    fun saveAtStorage(context: Context, key: String, value: String) {
        prefs = prefs ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
        prefs!!.put(context, key, value)
    }
}
