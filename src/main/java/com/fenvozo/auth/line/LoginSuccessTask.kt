/*
 * Reports a successful login to LineProvider with the user id, token and channel id map.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

class LoginSuccessTask(private val loginMap: Map<String, String>) : () -> Unit {
    override fun invoke() {
        LineProvider.loginResult(Result.getSuccessResult(), loginMap)
    }
}
