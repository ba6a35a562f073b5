/*
 * Gives Unity static entry points into a single shared RHNativeWrapper, with each method
 * forwarding to one native call and returning its result unchanged.
 */
package com.fenvozo.securitysdk

import com.security.rhcore.RHNativeWrapper
import com.unity3d.player.UnityPlayer

object SecurityWrapper {
    /**
     * Created once, when the object is first used, so start, pause, resume and the other calls all
     * reach the same native wrapper instance.
     */
    private val rhNativeWrapper = RHNativeWrapper()

    @JvmStatic()
    fun start(gamever: String): Boolean {
        return rhNativeWrapper.Start(UnityPlayer.currentActivity, UnityPlayer.currentActivity.assets, gamever, null)
    }

    @JvmStatic()
    fun sui(userid: String): Boolean {
        return rhNativeWrapper.SUI(userid)
    }

    @JvmStatic()
    fun gus(): Int {
        return rhNativeWrapper.GUS()
    }

    @JvmStatic()
    fun gcs(): String {
        return rhNativeWrapper.GCS()
    }

    @JvmStatic()
    fun pause(): Boolean {
        return rhNativeWrapper.Pause()
    }

    @JvmStatic()
    fun resume(): Boolean {
        return rhNativeWrapper.Resume()
    }
}
