package com.fenvozo.push.firebase

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.util.Utils
import com.fenvozo.push.Push

/**
 * Created by Android at process start. Makes the push provider (so its login and language
 * observers are in place) and, once the SDK is initialized, creates the notification channels and
 * asks for the notification permission. It serves no data.
 */
class PushInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        Push.initialize(context!!)
        InitializeObserver.observe(PushPermissionHandler(this))
        return true
    }

    /**
     * The meta-data com.fenvozo.push.request_permission_enabled (default true) lets the app ask on
     * its own instead.
     */
    fun requestPermissionEnabled(activity: Activity): Boolean =
        Utils.getBooleanFromMetaData(activity, RequestPermissionEnabledKey, true)

    /**
     * The default channel and the heads-up one (high importance) that PushMessagingService posts to.
     */
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT < 26) {
            return
        }
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val name = Utils.getAppName(context)
        manager.createNotificationChannel(
            NotificationChannel(PushMessagingService.ChannelId, name, NotificationManager.IMPORTANCE_DEFAULT)
        )
        manager.createNotificationChannel(
            NotificationChannel("${PushMessagingService.ChannelId}_heads_up", name, NotificationManager.IMPORTANCE_HIGH)
        )
    }

    fun requestPermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), Firebase.RequestCode)
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        const val RequestPermissionEnabledKey = "com.fenvozo.push.request_permission_enabled"
    }
}
