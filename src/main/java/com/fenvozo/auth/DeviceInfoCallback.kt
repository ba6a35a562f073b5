/*
 * Next step of the initialization chain: logs the collected device info, then asks for maintenance
 * status and hands off to InitializeAfterMaintenance with the same activity, context and callback.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

class DeviceInfoCallback(
    private val activity: Activity,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(deviceInfo: JSONObject) {

        Logger.trace(
            LogLevel.INFO,
            "Auth.initializeInternal",
            logTagList("makeDeviceInfo"),
            mapOf("device_info" to deviceInfo)
        )

        // The final callback is passed along unchanged and fires only once the maintenance step
        // finishes.
        Auth.checkMaintenance(context, InitializeAfterMaintenance(activity, context, callback))
    }
}
