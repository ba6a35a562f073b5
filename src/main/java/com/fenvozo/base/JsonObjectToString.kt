/*
 * Function object that turns a JSONObject into its JSON text.
 */
package com.fenvozo.base

import org.json.JSONObject

object JsonObjectToString : (JSONObject) -> String {

    override fun invoke(obj: JSONObject): String = obj.toString()
}
