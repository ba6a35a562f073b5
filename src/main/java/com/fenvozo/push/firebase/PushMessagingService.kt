/*
 * Receives Firebase Cloud Messaging data messages, URL-decodes their values and routes them by
 * type. Notification-type messages are logged and handed to MessageDispatchTask on the UI thread.
 * When allowed, they also become a system notification. Its images are fetched synchronously
 * through Volley, and its click and dismiss PendingIntents come from createPendingIntent.
 * Game-type messages are only logged and passed to MessageRetryTask, and other types are ignored.
 * A counter in shared preferences gives each notification and its two intents distinct ids.
 */
package com.fenvozo.push.firebase

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.Network
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

class PushMessagingService: FirebaseMessagingService() {
    private val logTag = "FirebasePushMessagingService"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A refreshed token is only traced here and is not passed on by this method.
        Logger.trace(message = logTag + ".onNewToken", params = mapOf("token" to token))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Every value is URL-decoded as UTF-8 before any key is read, so senders must URL-encode
        // values. A value that fails decoding with UnsupportedEncodingException or
        // IllegalArgumentException becomes an empty string and keeps its key.
        val data = remoteMessage.data.map {
            // URLDecoder also turns '+' into a space, so a value sent as "a+b%21" arrives as "a
            // b!"; a literal plus must be sent as %2B.
            it.key to (try {
                URLDecoder.decode(it.value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            } catch (e: IllegalArgumentException) {
                ""
            }) }.toMap()

        Logger.trace(message = logTag + ".onMessageReceived", params = data)
        // A message without the type key is handled as the notification type.
        val type = data[TypeKey] ?: StoveType

        if (type == StoveType) {
            val context = applicationContext

            // In the foreground a notification is shown only when enabled in the meta-data
            val foreground = !Utils.isForeground(context) || Utils.getBooleanFromMetaData(context, ForegroundNotificationEnabledKey) == true

            // Nothing is posted when the user has disabled notifications for the app, but the
            // message is still logged and dispatched below.
            val showNotification = foreground && NotificationManagerCompat.from(context).areNotificationsEnabled()

            val logParams = JSONObject()
            logParams.putIgnoreException(PidKey, data[PidKey] ?: "")
            logParams.putIgnoreException("notification", showNotification)
            // The log records the pid, empty when absent, and whether a notification will be
            // shown.
            Log.add(context, LogEvent("Push.received", extra = logParams, sendNow = false))
            // Dispatch happens whether or not a notification is shown.
            ThreadHelper.runOnUiThread(MessageDispatchTask(data))

            if (showNotification) {
                val pid = data[PidKey] ?: ""
                val title = data[TitleKey]
                val text = data[MessageKey]
                val imageUrl = data[ImageUrlKey]
                val expandableImageUrl = data[ExpandImageUrlKey]

                val linkUrl = data[LinkUrlKey]
                val extra = data[ExtraKey]

                val preference = context.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE)
                // The counter starts at 1 when absent. For example, the first message posts id 1
                // with click request code 2 and dismiss request code 3, then stores 4 for the next
                // message.
                var notificationId = preference.getInt(NotificationIdKey, 1)
                // Past 1000000 the counter restarts at 1, which keeps id plus 3 far from Int
                // overflow; a still-visible notification with a reused id is then replaced.
                if (notificationId > 1000000) {
                    notificationId = 1
                }

                // Small Icon
                val smallIconRes = Utils.getIntFromMetaData(context, SmallIconKey) ?: 0

                // A missing or zero meta-data value falls back to the application's own icon.
                val smallIcon = if (smallIconRes == 0) {
                    applicationInfo.icon
                } else {
                    smallIconRes
                }

                // Large Icon
                val largeIconRes = Utils.getIntFromMetaData(context, LargeIconKey) ?: 0

                // The large icon is optional: a zero resource or a drawable that fails to load
                // leaves it null.
                val largeIcon = if (largeIconRes == 0) {
                    null
                } else {
                    ContextCompat.getDrawable(context, largeIconRes)?.toBitmap()
                }

                // Each download blocks this thread for up to PictureTimeoutSec seconds, so two
                // images can delay posting by up to 14 seconds; a failed download gives null and
                // its feature is skipped.
                val bitmap = if (imageUrl == null) {
                    null
                } else {
                    downloadBitmap(imageUrl)
                }

                val expandableImage = if (expandableImageUrl == null) {
                    null
                } else {
                    downloadBitmap(expandableImageUrl)
                }

                // With a downloaded expanded image the big-picture style is used, with the message
                // as summary text. Otherwise, including when that download fails, the full text is
                // shown in big-text style.
                val style = if (expandableImage == null) {
                    NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text)
                } else {
                    NotificationCompat.BigPictureStyle().setBigContentTitle(title).setSummaryText(text).bigLargeIcon(expandableImage).bigPicture(expandableImage)
                }

                val enableHeadsUp = Utils.getBooleanFromMetaData(context, "com.fenvozo.push.heads_up_notification_enable") ?: false
                // Heads-up notifications go to a separate channel, the base id plus a _heads_up
                // suffix, so the two modes can carry different channel settings.
                val channelId = if (enableHeadsUp) "${ChannelId}_heads_up" else ChannelId

                val builder = NotificationCompat.Builder(context, channelId).apply {
                    if (enableHeadsUp) {
                        setPriority(NotificationCompat.PRIORITY_HIGH)
                        @Suppress("DEPRECATION") val defaults = Notification.DEFAULT_ALL
                        setDefaults(defaults)
                    } else {
                        setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    }
                    setSmallIcon(smallIcon)
                    // When present, the expanded image also replaces the configured large icon.
                    if (expandableImage == null) {
                        if (largeIcon != null) {
                            setLargeIcon(largeIcon)
                        }
                    } else {
                        setLargeIcon(expandableImage)
                    }

                    if (bitmap != null) {
                        val remoteView = RemoteViews(packageName, R.layout.stove_push_custom_noticiation_collapsed)
                        remoteView.setImageViewBitmap(R.id.pushImage, bitmap)
                        setCustomContentView(remoteView)
                    }

                    @Suppress("DEPRECATION") val defaults = Notification.DEFAULT_ALL
                    setDefaults(defaults)


                    setContentTitle(title)

                    setContentText(text)

                    setTicker(title)

                    setAutoCancel(true)

                    setStyle(style)

                    // Click and dismiss get different request codes that also differ from earlier
                    // notifications' codes; with FLAG_UPDATE_CURRENT a shared code would overwrite
                    // the extras of an earlier PendingIntent.
                    setContentIntent(createPendingIntent("click", notificationId + 1, pid, linkUrl, extra))

                    // Dismiss carries only the pid, with link and extra left null.
                    setDeleteIntent(createPendingIntent("dismiss", notificationId + 2, pid, null, null))
                }

                // The notification and its click and dismiss intents use three consecutive ids
                preference.edit().putInt(NotificationIdKey, notificationId + 3).apply()

                NotificationManagerCompat.from(context).notify(notificationId, builder.build())

            }
        } else if (type == GameType) {
            // Game-type messages never show a notification: they are logged with notification
            // false and handed to MessageRetryTask on the UI thread.
            val context = applicationContext
            val logParams = JSONObject()
            logParams.putIgnoreException(PidKey, data[PidKey] ?: "")
            logParams.putIgnoreException("notification", false)
            Log.add(context, LogEvent("Push.received", extra = logParams, sendNow = false))
            ThreadHelper.runOnUiThread(MessageRetryTask(data))
        }
    }

    /**
     * Builds the PendingIntent for a notification action. Dismiss starts the PushEvent service
     * with type and pid extras. Any other action opens the app's launch activity carrying the pid
     * plus the optional link (L) and extra (E). Both use FLAG_IMMUTABLE, so whoever fires them
     * cannot alter the intent.
     */
    private fun createPendingIntent(action: String, requestCode: Int, pid:String, link:String?, extra:String?): PendingIntent {
        val context = applicationContext
        return if (action == "dismiss") {
            val intent = Intent(context, PushEvent::class.java)
            intent.putExtra("type", action)
            intent.putExtra("pid", pid)
            PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Requires the package to declare a launchable activity; without one the non-null
            // assertion throws.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            launchIntent.putExtra("pid", pid)
            if (link != null) {
                launchIntent.putExtra("L", link)
            }
            if (extra != null) {
                launchIntent.putExtra("E", extra)
                // When the extra is a JSON object with a link field, that value becomes the
                // intent's data URI; an extra that is not JSON or lacks link leaves the data
                // unset.
                try {
                    val jsonObject = JSONObject(extra)
                    val scheme = jsonObject.getString("link")
                    if (scheme != null) {
                        launchIntent.data = Uri.parse(scheme)
                    }
                } catch (_:JSONException) {
                }
            }
            PendingIntent.getActivity(context, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
    companion object {
        /**
         * Downloads an image synchronously through the shared Volley queue, waiting up to
         * PictureTimeoutSec seconds. Interruption, timeout or a request error gives null. Volley
         * delivers results on the main thread by default, so a call made there would only return
         * at the timeout.
         */
        private fun downloadBitmap(url:String): Bitmap? {

            return try {
                val  future = RequestFuture.newFuture<Bitmap>()
                // Zero width and height tell Volley not to scale the image down; RGB_565 stores
                // two bytes per pixel and drops alpha.
                val  request = ImageRequest(url, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, future)
                Network.getRequestQueue().add(request)
                future.get(PictureTimeoutSec.toLong(), TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                null
            } catch (e: TimeoutException) {
                null
            } catch (e: ExecutionException) {
                null
            }
        }

        /**
         * Seconds to wait for each image download.
         */
        const val PictureTimeoutSec = 7

        /**
         * SharedPreferences key holding the next notification id.
         */
        const val NotificationIdKey = "notificationId"
        const val ExpandImageUrlKey = "expandImage"
        /**
         * Keys read from the decoded data map.
         */
        const val TypeKey = "P"
        const val PidKey = "pid"
        const val TitleKey = "T"
        const val MessageKey = "M"
        const val LinkUrlKey = "L"
        const val ExtraKey = "E"
        const val ImageUrlKey = "I"

        /**
         * Manifest meta-data keys read through Utils each time a message arrives.
         */
        const val ForegroundNotificationEnabledKey = "com.fenvozo.push.foreground_notification_enabled"

        const val SmallIconKey = "com.fenvozo.push.small_icon"
        const val LargeIconKey = "com.fenvozo.push.large_icon"

        /**
         * Values of the type key; StoveType is also the default when the key is absent.
         */
        const val GameType = "G"
        const val StoveType = "P"
        /**
         * Base notification channel id; the heads-up channel adds a suffix to it.
         */
        const val ChannelId = "Stove"
    }
}
