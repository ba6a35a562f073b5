/*
 * Last step of initialization. It stops on maintenance or on a forced update. Otherwise it
 * restores any stored access token, starts the network observer, lifecycle hooks and heartbeat
 * timer, marks the SDK initialized and reports success.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log

class InitializeAfterMaintenance(
    private val activity: Activity,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Boolean, String) -> Unit {
    override fun invoke(
        isMaintenance: Boolean,
        maintenanceConfig: String
    ) {
        if (isMaintenance) {
            callback(Result("com.fenvozo.auth", Auth.MaintenanceError, "MaintenanceError", mapOf("maintenance_config" to maintenanceConfig)))
            return
        }

        val updateConfig = Auth.getAppUpdate()
        val appVersionResult = Auth.getAppVersionStatus(updateConfig)
        // A status of 1 stops initialization with AppUpdateError. A status of 2 continues but
        // attaches the update config to the success result.
        if (appVersionResult == 1) {
            callback(Result("com.fenvozo.auth", Auth.AppUpdateError, "AppUpdateError", mapOf("update_config" to updateConfig.toString())))
            return
        }

        // restore access token from storage
        AccessToken.getAccessTokenFromStorage(context)?.let {
            Auth.setAccessToken(context, it, false)
        }

        Auth.setNetworkObserver()
        Auth.setLifecycleCallback(activity)
        Log.setLifecycleCallback(activity)
        Auth.runHeartbeatTimer(context)
        // The flag is set only after every setup step above has run.
        Auth.isInitialized = true

        // Both branches report code 0; the optional update case differs only in carrying
        // update_config.
        if (appVersionResult == 2) {
            // warning : optional update
            callback(Result("com.fenvozo.success", 0, "Success", mapOf("update_config" to updateConfig.toString())))
        } else {
            callback(Result.successResult)
        }
    }
}
