/*
 * Extensions that keep string values in SharedPreferences encrypted with Utils' AES helpers and
 * decrypt them on read.
 */
package com.fenvozo.base.sharedPrefrences

import android.content.Context
import android.content.SharedPreferences

import com.fenvozo.base.util.Utils

internal fun SharedPreferences.get(context: Context, key: String, defaultValue: String?): String? {
    // A missing key yields defaultValue, but a stored value that fails to decrypt yields an empty
    // string, because decryptByAESInternal returns "" rather than null.
    return this.getString(key, null)?.let {
        Utils.decryptByAESInternal(context, it)
    } ?: defaultValue
}

internal fun SharedPreferences.put(context: Context, key: String, value: String) {
    this.edit().putString(key, Utils.encryptByAESInternal(context, value)).apply()
}

internal fun SharedPreferences.remove(context: Context, key: String) {
    this.edit().remove(key).apply()
}
