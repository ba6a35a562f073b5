/*
 * Decides how initialization ends from the maintenance flag and the app-version status.
 * Maintenance, or status 1, ends with an error Result. Any other status sets up the session and
 * reports success, and all setup, including setting Auth.isInitialized, finishes before the
 * callback runs.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log

internal class MaintenanceCheckHandler constructor(
    private val activity: Activity,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Boolean, String) -> Unit {

    override fun invoke(maintenance: Boolean, maintenanceConfig: String) {
        // Maintenance is checked first, so no update error is reported while it is on. The raw
        // config string is returned in the error's map.
        if (maintenance) {
            val error = "MaintenanceError"
            val result = Result("com.fenvozo.auth", Auth.MaintenanceError, error, mapOf("maintenance_config" to maintenanceConfig))
            callback.invoke(result)
        } else {
            val updateJSON = Auth.getAppUpdate()
            val appVersionStatus = Auth.getAppVersionStatus(updateJSON)

            when (appVersionStatus) {
                1 -> {
                    val error = "AppUpdateError"
                    val result = Result("com.fenvozo.auth", Auth.AppUpdateError, error, mapOf("update_config" to updateJSON.toString()))
                    callback.invoke(result)
                }
                else -> {
                    // If a token was saved earlier, it is restored into Auth. If none is stored,
                    // setup continues anyway.
                    val accessToken = AccessToken.getAccessTokenFromStorage(context)
                    if (accessToken != null) {
                        Auth.setAccessToken(context, accessToken, false)
                    }
                    Auth.setNetworkObserver()
                    Auth.setLifecycleCallback(activity)
                    Log.setLifecycleCallback(activity)
                    Auth.runHeartbeatTimer(context)
                    Auth.isInitialized = true

                    // Status 2 still succeeds but attaches the update config. Any other status,
                    // for example 0, gets the shared successResult.
                    val result = when (appVersionStatus) {
                        2 -> Result(
                            "com.fenvozo.success",
                            0,
                            "Success",
                            mapOf("update_config" to updateJSON.toString())
                        )
                        else -> Result.successResult
                    }
                    callback.invoke(result)
                }
            }
        }
    }
}
