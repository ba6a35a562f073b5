/*
 * After a successful token fetch, registers the token with Firebase and ignores that outcome; a
 * failed fetch does nothing. A successful result must carry a non-null token.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.base.result.Result

class RegisterPushCallback(private val firebase:Firebase, private val context:Context): (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        if (result.isSuccessful) {
            firebase.registerPush(context, token!!, IgnoreResultCallback)
        }
    }
}
