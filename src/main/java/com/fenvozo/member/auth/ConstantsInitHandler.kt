/*
 * Continues a setup chain once constants have loaded. A failed result goes straight to the
 * callback. Missing required constants produce a configuration error instead. Otherwise device
 * info is collected asynchronously, and DeviceInfoHandler carries the same callback onward.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog

class ConstantsInitHandler(val activity: Activity,
                                    val context: Context,
                                    private val callback: Function1<Result, Unit>) : Function1<Result, Unit> {

    override fun invoke(result: Result) {
        if (!result.isSuccessful) {
            callback.invoke(result)
            return
        }
        val gameCodeId: String = Constants.get("market_game_id", "")
        val serviceId: String = Constants.get("service_id", "")
        // An absent key reads as the empty default, so either missing value stops the chain here.
        if ((gameCodeId.isEmpty()) || (serviceId.isEmpty())) {
            callback.invoke(
                Auth.getAuthConfigurationErrorResult("Check constants server : client_id and service_id are null or empty")
            )
            return
        }
        Auth.fallbackConstantsPatch()

        CommonLog.makeDeviceInfoAsync(context, DeviceInfoHandler(activity, context, callback))
    }

}
