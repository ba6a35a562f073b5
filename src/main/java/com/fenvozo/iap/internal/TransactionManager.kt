/*
 * Keeps a per-product transaction record in a private SharedPreferences file, stored as a JSON
 * string holding tid and guid. saveTransactionInfo writes the record and removeTransactionInfo
 * deletes it. checkTransactionId and getTransactionId parse it back, so they see whatever the last
 * save left until a remove.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import org.json.JSONException
import org.json.JSONObject

open class TransactionManager(activity: Activity, identifier: String) {

    companion object {
        const val KEY_TID = "tid"
        const val KEY_GUID = "guid"
    }
    /**
     * There is one preferences file per identifier, so managers built with different identifiers
     * keep separate records.
     */
    val sharedPreferences: SharedPreferences =
        activity.getSharedPreferences("com.fenvozo.iap.$identifier", Context.MODE_PRIVATE)

    fun removeTransactionInfo(context: Context, productIdentifier: String) {
        sharedPreferences.remove(context, productIdentifier)
    }

    /**
     * Replaces any earlier record under the same productIdentifier.
     */
    fun saveTransactionInfo(context: Context, productIdentifier: String, tid: String, guid: String) {
        val data = JSONObject()
        data.putIgnoreException(KEY_TID, tid)
        data.putIgnoreException(KEY_GUID, guid)

        sharedPreferences.put(context, productIdentifier, data.toString())
    }

    @Throws(JSONException::class)
    fun checkTransactionId(context: Context, productIdentifier: String): Boolean {
        val json: String? = sharedPreferences.get(context, productIdentifier, null)
        val tid = if (json.isNullOrEmpty()) {
            null
        } else {
            val obj = JSONObject(json)
            // A missing tid key yields null. A stored empty tid still comes back as "", which
            // checkTransactionId treats as absent.
            obj.optString(KEY_TID, null)
        }
        return !tid.isNullOrEmpty()
    }

    @Throws(JSONException::class)
    fun getTransactionId(context: Context, productIdentifier: String): String {
        val json: String? = sharedPreferences.get(context, productIdentifier, null)
        val tid = if (json.isNullOrEmpty()) {
            null
        } else {
            val obj = JSONObject(json)
            obj.optString(KEY_TID, null)
        }
        // Falls back to "0" only when there is no record or no tid. A malformed stored string
        // throws JSONException instead.
        return tid ?: "0"
    }
}
