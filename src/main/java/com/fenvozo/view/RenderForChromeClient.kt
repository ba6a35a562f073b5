/*
 * Handles a ViewOverlay's WebChromeClient callbacks by writing into that overlay's state: the
 * custom view fields, the file chooser callback and the progress visibility. A custom view is
 * wrapped in a TouchBlockingFrameLayout and placed on the decor view; onHideCustomView leaves its
 * removal to overlay.hideCustomView.
 */
package com.fenvozo.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * ViewOverlay's chrome client: full-screen video over the activity, the file chooser (answered
 * through ViewUI.handleIntent with request code 7585) and the progress indicator.
 */
internal class RenderForChromeClient(private val overlay: ViewOverlay) : WebChromeClient() {

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        val activity = overlay.activity
        // Only one custom view can show at a time, and none can show without an activity; a
        // refused view is ended through its callback so the page is not left waiting.
        if (overlay.customViewRoot != null || activity == null) {
            callback?.onCustomViewHidden()
            return
        }
        val holder = TouchBlockingFrameLayout(activity)
        holder.addView(view, FrameLayout.LayoutParams.MATCH_PARENT)
        (activity.window.decorView as FrameLayout).addView(holder, FrameLayout.LayoutParams.MATCH_PARENT)
        overlay.customView = holder
        overlay.customViewRoot = view
        overlay.customViewCallback = callback
    }

    override fun onHideCustomView() {
        if (overlay.customViewRoot != null) {
            overlay.hideCustomView()
        }
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>?>, fileChooserParams: FileChooserParams): Boolean {
        val activity = overlay.activity
        val intent = fileChooserParams.createIntent()
        if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // Stored before launch so the result handling can answer it; if no activity takes the
        // intent, it is cleared and the page receives null at once.
        overlay.fileChooserCallback = filePathCallback
        try {
            activity?.startActivityForResult(intent, 7585) ?: throw ActivityNotFoundException()
        } catch (e: ActivityNotFoundException) {
            overlay.fileChooserCallback = null
            filePathCallback.onReceiveValue(null)
        }
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Any value below 100 shows the indicator; 100 hides it.
        overlay.setProgressVisibility(if (newProgress < 100) View.VISIBLE else View.GONE)
    }
}
