/*
 * Forwards the stored result to the listener, with its userInfo replaced by the received map when
 * that map is non-null, and always with an empty extra map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class UserInfoResultCallback(private val listener: (Result, Map<String, String>) -> Unit, private val result: Result) : (Map<String, String>?) -> Unit {
    
    override fun invoke(userInfo: Map<String, String>?) {
        userInfo?.let {
            listener(result.copy(userInfo = it), mapOf())
        } ?: listener(result, mapOf())
    }
}
