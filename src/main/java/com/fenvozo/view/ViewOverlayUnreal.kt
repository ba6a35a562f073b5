package com.fenvozo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.fenvozo.base.result.Result

/**
 * The overlay ViewUI keeps for Unreal Engine activities. It shows the requests through a
 * ViewOverlay on the activity and answers the calls that ViewUI and OverlayUnrealActionHandler
 * make on it.
 */
internal class ViewOverlayUnreal private constructor(private val overlay: ViewOverlay) {

    fun getContext(): Context = overlay.context

    fun getWebView(): WebView? = overlay.webView

    fun isShowing(): Boolean = overlay.isShowing()

    fun fileChooserCallback(resultCode: Int, intent: Intent?) {
        overlay.fileChooserCallback(resultCode, intent)
    }

    /**
     * Closes the page on screen; the bottom close button (true) may mark it as not to be shown again.
     */
    fun finishWith(isBwCloseButton: Boolean, additionalData: Map<String, String>) {
        overlay.finishCurrent(isBwCloseButton, additionalData)
    }

    companion object {
        @JvmStatic
        fun show(
            activity: Activity,
            requests: List<ViewRequest>,
            finishCallback: (Result, Map<String, String>) -> Unit,
        ): ViewOverlayUnreal {
            return ViewOverlayUnreal(ViewOverlay.show(activity, requests, finishCallback))
        }
    }
}
