/*
 * Hosts the Play Games load prompt in a localized, immersive full-screen activity. When started
 * with the load alert type, onCreate asks GPGProvider.loadInternal to show the dialog in this
 * activity. If the activity is destroyed without finish having been called,
 * GPGProvider.callbackFun receives code 3. A callback given to setCallbackAndFinish runs exactly
 * once, in onDestroy.
 */
package com.fenvozo.auth.googleplaygames

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenvozo.base.localization.Localization

class GPGActivity : AppCompatActivity() {
    /**
     * Resolved lazily on first read; only LoadAlertType changes what onCreate and onDestroy do.
     */
    private val alertType: String? by lazy(AlertTypeProvider(this))
    var onDismissCallback: (() -> Unit)? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Localization.createConfigurationContext(newBase))
    }

    /**
     * Set once finish has run, so that onDestroy can tell an explicit close from the system
     * destroying the activity.
     */
    private var finishing = false
    override fun finish() {
        super.finish()
        finishing = true
    }

    internal fun setCallbackAndFinish(callback: () -> Unit) {
        onDismissCallback = callback
        // Calls finish at most once; a later call only replaces the pending callback.
        if (!finishing) {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stove_auth_gpg_activity_main)

        when (alertType) {
            LoadAlertType -> {
                GPGProvider.loadInternal(baseContext, supportFragmentManager, ActivityResultHandler(this))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!finishing) {
            when (alertType) {
                LoadAlertType -> {
                    GPGProvider.callbackFun.invoke(3)
                }
            }
        }
        onDismissCallback?.let {
            // Cleared before the call so the same callback cannot run twice.
            onDismissCallback = null
            it()
        }
    }

    public override fun onResume() {
        super.onResume()

        // Hides the bars again whenever the system shows them, for example after a swipe from a
        // screen edge.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUi()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        window.decorView.apply {
            // Posted to the view's queue, so the flags are applied on a later pass of the UI
            // thread rather than inside the focus or visibility callback.
            post {
                systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // Immersive Sticky
            }
        }
    }

    companion object {
        const val TypeKey = "type"

        const val LoadAlertType = "loadAlert"
    }
}
