/*
 * Checks StoveUnityPlayerActivity under Robolectric in three areas. It reads the Unity command
 * line picked from device features, checks picture-in-picture support and the message the activity
 * sends to Unity, and counts touches forwarded to SecurityWrapper. Device features are switched on
 * through the shadow PackageManager. Because the command line is read from an activity built
 * earlier, a fresh activity is built after Vulkan is enabled.
 */
package com.fenvozo.unity

import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.fenvozo.securitysdk.SecurityWrapper
import com.fenvozo.testing.TestApp
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoveUnityPlayerActivityTest : TestApp() {
    /**
     * The UnityPlayer is taken as the first child of the content view, and the cast throws if any
     * other view sits there.
     */
    private fun commandLine(activity: StoveUnityPlayerActivity) =
        (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as UnityPlayer).commandLine

    @Test
    fun unityStartsOnTheGraphicsApiTheDeviceIsAdvisedToUse() {
        // With no Vulkan feature on the device, the command line is empty.
        assertEquals("", commandLine(activity as StoveUnityPlayerActivity))

        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION, true)
        val vulkan = Robolectric.buildActivity(StoveUnityPlayerActivity::class.java).setup().get()
        assertEquals("-force-vulkan", commandLine(vulkan))
    }

    @Test
    fun pictureInPictureNeedsTheDeviceFeatureAndTellsTheGame() {
        // Support is reported as true while availability stays false until the device has the PiP
        // feature, and manual entry then returns false.
        assertTrue(StoveUnityPlayerActivity.isPipModeSupported())
        assertFalse(StoveUnityPlayerActivity.isPipModeAvailable())
        assertFalse(StoveUnityPlayerActivity.enterPictureInPictureModeManually())

        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        assertTrue(StoveUnityPlayerActivity.isPipModeAvailable())
        activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
        // last is used because earlier messages to the same game object may exist, and the newest
        // must carry the mode as the string "true".
        assertEquals("true", UnityPlayer.getMessages().last { it.gameObject == "Singleton_PIPModeController" }.message)
    }

    @Test
    fun touchesReachTheAntiCheat() {
        SecurityWrapper.start("1.9.1")
        val now = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The ACTION_DOWN and ACTION_UP events each count once, so gcs reports 2 touches.
        assertEquals(2, JSONObject(SecurityWrapper.gcs()).getInt("touches"))
    }
}
