/*
 * Runs after the constants load, as the first step of the initialization chain. It stops on a
 * failed load or on missing ids. Otherwise it applies the fallback patch and moves on to gathering
 * device info, handing the same activity, context and final callback to the next step.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog

class ConstantsCheckCallback(
    private val activity: Activity,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(constantsInitResult: Result) {
        if (constantsInitResult.isSuccessful == false) {
            callback(constantsInitResult)
            return
        }

        // check constants
        val clientId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        // Both ids must be non-empty, and the empty default from Constants.get counts as missing.
        if (clientId.isNullOrEmpty() || serviceId.isNullOrEmpty()) {
            val result =
                Auth.getAuthConfigurationErrorResult("Check constants server : client_id and service_id are null or empty")
            callback(result)
            return
        }

        Auth.fallbackConstantsPatch()

        // On success the final callback is not called here; it moves down the chain and fires at
        // its end.
        CommonLog.makeDeviceInfoAsync(context, DeviceInfoCallback(activity, context, callback))
    }
}
