package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class GuidRegisterCallback(
    private val activity: Activity,
    private val provider: Provider,
    private val params: Map<String, Any?>,
    private val list: List<Any?>,
    private val callback: RegisterCallback,
    private val userName: String
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        // Error code 10124 goes on to GUID registration just like a success; other failures return
        // at once, with userName as guid.
        if (result.isSuccessful || result.errorCode == 10124) {
            Auth.doRegisterGUID(
                context = activity.applicationContext,
                provider = provider,
                params = params,
                list = list,
                callback = LoginCompleteCallback(
                    activity,
                    callback,
                    userName
                )
            )
        } else {
            callback(result, token, userName)
        }
    }
}
