/*
 * Wraps a result as a no-argument action that passes it to GoogleProvider.loginResult with an
 * empty map.
 */
package com.fenvozo.auth.google

import com.fenvozo.base.result.Result

class LoginResultAction(private val result : Result): () -> Unit {
    override fun invoke(){
        GoogleProvider.loginResult(result, emptyMap())
    }
}
