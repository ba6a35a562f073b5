/*
 * Acts as an Activity callback: when the initializer allows requests, it creates the notification
 * channel on the application context, which must be non-null, and requests permission only when
 * both the device and the app's target SDK are 33 or higher.
 */
package com.fenvozo.push.firebase

import android.app.Activity
import android.os.Build

class PushPermissionHandler(private val pushInitializer: PushInitializer) : Function1<Activity, Unit> {
    override fun invoke(activity: Activity) {
        if (!pushInitializer.requestPermissionEnabled(activity)) {
            return
        }

        val context = pushInitializer.context!!.applicationContext
        pushInitializer.createNotificationChannel(context)

        if (Build.VERSION.SDK_INT >= 33 && activity.applicationInfo.targetSdkVersion >= 33) {
            pushInitializer.requestPermission(activity)
        }
    }
}
