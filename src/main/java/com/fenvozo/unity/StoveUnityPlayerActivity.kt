/*
 * Unity player activity that adds Vulkan or GLES selection, push intent handling, touch forwarding
 * to a native wrapper and picture-in-picture support. onCreate runs CheckVkQuality before
 * super.onCreate, so apiOverride is already set when the base activity asks
 * updateUnityCommandLineArguments for launch flags. Companion methods let Unity query and enter
 * PiP on whatever activity is current. onPictureInPictureModeChanged reports each change back to
 * the Singleton_PIPModeController object as "true" or "false". Push intents are passed on both
 * from the launch intent and from later intents in onNewIntent.
 */
package com.fenvozo.unity

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.MotionEvent
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.google.android.games.vkquality.VKQuality
import com.security.rhcore.RHNativeWrapper
import com.singular.unitybridge.SingularUnityBridge
import com.fenvozo.push.Push
import com.fenvozo.view.ViewUI
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import kotlin.jvm.JvmStatic

class StoveUnityPlayerActivity : UnityPlayerActivity() {

    companion object {
        @Keep
        @JvmStatic
        fun enterPictureInPictureModeManually(): Boolean {
            // Returns false when the current activity is not this class, the OS is below O or the
            // device lacks the PiP feature. Otherwise it requests a 16:9 window and resumes the
            // Unity player so the game keeps running in it.
            var isEnteredManually = false
            val activity = UnityPlayer.currentActivity as? StoveUnityPlayerActivity ?: return false

            if (activity.isSupportedPip() && activity.isAvailablePip() && UnityPlayer.currentActivity != null) {
                val aspectRatio = Rational(16, 9)
                val pictureInPictureBuilder = PictureInPictureParams.Builder()
                pictureInPictureBuilder.setAspectRatio(aspectRatio)
                isEnteredManually = activity.enterPictureInPictureMode(pictureInPictureBuilder.build())
                activity.mUnityPlayer?.resume()
            }

            return isEnteredManually
        }

        @Keep
        @JvmStatic
        fun isPipModeSupported(): Boolean {
            // True only when the current activity is this class and the OS level is O or later; it
            // does not check the device feature.
            val activity = UnityPlayer.currentActivity as? StoveUnityPlayerActivity ?: return false
            return activity.isSupportedPip() && UnityPlayer.currentActivity != null
        }

        @Keep
        @JvmStatic
        fun isPipModeAvailable(): Boolean {
            val activity = UnityPlayer.currentActivity as? StoveUnityPlayerActivity ?: return false
            return activity.isAvailablePip() && UnityPlayer.currentActivity != null
        }

                /**
                 * Values held in apiOverride; with OVERRIDE_NONE no graphics flag is added to the
                 * Unity command line.
                 */
                private const val OVERRIDE_NONE = 0
                private const val OVERRIDE_GLES = 1
                private const val OVERRIDE_VULKAN = 2
    }

    /**
     * One wrapper per activity instance, fed every touch event from dispatchTouchEvent.
     */
    private val rhNativeWrapper = RHNativeWrapper()
    private val TAG = "Unity"

    override fun onCreate(bundle: Bundle?) {
        this.CheckVkQuality()

        super.onCreate(bundle)
        // Handles the intent that launched the activity, so a push that started the app is
        // processed; later intents arrive through onNewIntent instead.
        Push.handleIntent(this.applicationContext, intent)
        Log.w(TAG, "onCreate called.")
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        Push.handleIntent(applicationContext, newIntent)
        SingularUnityBridge.onNewIntent(newIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with this request code are passed to ViewUI; all others are left to the
        // base class.
        if (requestCode == 7585) {
            ViewUI.handleIntent(requestCode, resultCode, data)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Exceptions from the wrapper are swallowed, so super.dispatchTouchEvent is always reached
        // and input keeps working.
        try {
            rhNativeWrapper.STE(event)
        } catch (ex: Exception) { }
        return super.dispatchTouchEvent(event)
    }

    //region PIP
    @RequiresApi(Build.VERSION_CODES.O)
    private fun isSupportedPip(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Checks the device feature, since a device on O or later can still lack picture-in-picture.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun isAvailablePip(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /**
     * The checks short-circuit, so isInPictureInPictureMode is read only on O or later with the
     * feature present.
     */
    private fun isInPipMode(): Boolean =
        isSupportedPip() && isAvailablePip() && isInPictureInPictureMode

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        if (isInPictureInPictureMode) {
            UnityPlayer.UnitySendMessage(
                    "Singleton_PIPModeController",
                    "OnPipModeChanged",
                    "true"
            )
        } else {
            UnityPlayer.UnitySendMessage(
                    "Singleton_PIPModeController",
                    "OnPipModeChanged",
                    "false"
            )
        }
    }

    /**
     * Stays OVERRIDE_NONE when StartVkQuality fails, which leaves the Unity command line without a
     * graphics flag.
     */
    private var apiOverride = OVERRIDE_NONE

    private fun CheckVkQuality() {

        // Must run before super.onCreate, because the chosen override is read when Unity builds
        // its command line.
        val vkQuality = VKQuality(this)

        // SDK 시작 (리밸런서 사용 안할 경우 "" 전달)
        val startResult: Int = vkQuality.StartVkQuality("")

        // Zero means the SDK started. Results 0 to 2 select Vulkan and every other value, unknown
        // ones included, selects GLES. For example, a result of 4 sets OVERRIDE_GLES and later
        // appends "-force-gles". StopVkQuality is only called on this success path.
        if (startResult == 0)
        {
            // 권장 API 데이터 받기
            val getResult: Int = vkQuality.GetVkQuality()

            // 로그로 getVkQuality 결과 출력
            LogVkQualityResult(getResult)

            //// getVkQuality 결과 해석
            when (getResult) {
                0 -> apiOverride = OVERRIDE_VULKAN
                1 -> apiOverride = OVERRIDE_VULKAN
                2 -> apiOverride = OVERRIDE_VULKAN
                3 -> apiOverride = OVERRIDE_GLES
                4 -> apiOverride = OVERRIDE_GLES
                5 -> apiOverride = OVERRIDE_GLES
                6 -> apiOverride = OVERRIDE_GLES
                else -> apiOverride = OVERRIDE_GLES
            }

            // SDK 종료
            vkQuality.StopVkQuality()
        }
        else
        {
            // 로그로 startVkQuality 에러 출력
            LogVkQualityError(startResult)
        }
    }

    private fun LogVkQualityResult(getResult: Int) {
        // Maps the recommendation code to a readable name for logging only; the decision itself is
        // made in CheckVkQuality.
        val strResult: String =  when (getResult) {
                0 -> "RECOMMENDATION_VULKAN_BECAUSE_DEVICE_MATCH"
                1 -> "RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH"
                2 -> "RECOMMENDATION_VULKAN_BECAUSE_FUTURE_ANDROID"
                3 -> "RECOMMENDATION_GLES_BECAUSE_OLD_DEVICE"
                4 -> "RECOMMENDATION_GLES_BECAUSE_OLD_DRIVER"
                5 -> "RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH"
                6 -> "RECOMMENDATION_GLES_BECAUSE_PREDICTION_MATCH"
                else -> "Unknown getVkQuality result: $getResult"
        }
        Log.i("VKQUALITY", strResult)
    }

    /**
     * Turns a negative start code into a readable name, logs it at error level and returns the
     * same string.
     */
    private fun LogVkQualityError(startResult:Int): String {
        val strError: String = when (startResult) {
            -5 ->           "ERROR_MISSING_DATA_FILE"
            -4 ->           "ERROR_INVALID_DATA_FILE"
            -3 ->           "ERROR_INVALID_DATA_VERSION"
            -2 ->           "ERROR_NO_VULKAN"
            -1 ->           "ERROR_INITIALIZATION_FAILURE"
            else -> "Unknown startVkQuality result: $startResult"
        }
        Log.e("VKQUALITY", strError)
        return strError
    }

    //// Unity 커맨드 라인에 규격을 추가하기 위한 오버라이드 메서드
    override fun updateUnityCommandLineArguments(cmdLine: String?): String? {
        // Example: with cmdLine "-foo" and OVERRIDE_VULKAN the result is "-foo -force-vulkan".
        // With OVERRIDE_NONE a null cmdLine becomes "".
        if (apiOverride == OVERRIDE_VULKAN) {
            Log.i("VKQUALITY", "Passing -force-vulkan")
            return appendCommandLineArgument(cmdLine, "-force-vulkan")
        }
        else if (apiOverride == OVERRIDE_GLES) {
            Log.i("VKQUALITY", "Passing -force-gles")
            return appendCommandLineArgument(cmdLine, "-force-gles")
        }
        else {
            Log.i("VKQUALITY", "No override passed")
        }
        return cmdLine ?: ""
    }

    private fun appendCommandLineArgument(cmdLine: String?, arg: String?): String? {
        // An empty arg returns cmdLine unchanged, with null turned into "". An empty cmdLine
        // returns arg alone, so there is no leading space.
        return if (arg == null || arg.isEmpty()) cmdLine ?: ""   // No change
        else if (cmdLine == null || cmdLine.isEmpty()) arg   // (unlikely, just defensive)
        else "$cmdLine $arg"    // Append the new arg
    }

    //endregion

    /// @cond DEV
    /**
     * onPause callback for Activity
     */
    override fun onPause() {
        super.onPause()

         // Entering picture-in-picture pauses the activity, so the Unity player is resumed here to
         // keep it rendering inside the window.
         if (isInPipMode()) {
             mUnityPlayer?.resume()
        }
    }
    //// @endcond
}
