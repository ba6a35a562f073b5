/*
 * Reads, writes and deletes string values in the private com.fenvozo.auth shared preferences. Each
 * method opens the preferences with the given context on first use and caches them, so later calls
 * reuse that instance whatever context they pass.
 */
package com.fenvozo.auth

import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove

object AuthHelper {
  private const val GROUP_NAME = "com.fenvozo.auth"
  /**
   * Null until the first call to any method; shared by all three methods.
   */
  private var preferences: SharedPreferences? = null

  fun deleteFromStorage(context: Context, key: String) {
    preferences = preferences ?: context.getSharedPreferences(GROUP_NAME, Context.MODE_PRIVATE)
    preferences!!.remove(context, key)
  }

  fun loadFromStorage(context: Context, key: String, def: String?): String? {
    preferences = preferences ?: context.getSharedPreferences(GROUP_NAME, Context.MODE_PRIVATE)
    return preferences!!.get(context, key, def)
  }

  fun saveAtStorage(context: Context, key: String, value: String) {
    preferences = preferences ?: context.getSharedPreferences(GROUP_NAME, Context.MODE_PRIVATE)
    preferences!!.put(context, key, value)
  }
}
