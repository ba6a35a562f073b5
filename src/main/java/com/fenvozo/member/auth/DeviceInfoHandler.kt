/*
 * Logs the device-info JSON it receives under the initializeInternal trace. It then continues by
 * asking Auth for the maintenance status, passing the activity, context and final callback to
 * MaintenanceCheckHandler, which produces the Result.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class DeviceInfoHandler constructor(
    private val activity: Activity,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.initializeInternal",
            logTagList("makeDeviceInfo"),
            mapOf("device_info" to json)
        )

        Auth.checkMaintenance(context, MaintenanceCheckHandler(activity, context, callback))
    }
}
