/*
 * Launches an external login app through a deep link and turns its outcome into one deferred
 * action. onCreate builds a percent-encoded JSON authorization payload and starts the link for a
 * result; a matching result queues a result action and finishes. onDestroy runs whatever action is
 * queued, or a cancel action when the activity closes any other way.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONObject

class AuthActivity : Activity() {
    private var pendingAction: (() -> Unit)? = null
    private var finished = false
    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == StoveAppProvider.StoveAppLoginRequestCode) {
            pendingAction = StoveAppResultAction(this, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tempcode = intent.getStringExtra("tempcode") ?: ""
        val marketGameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        val json = JSONObject()
        json.putIgnoreException("tempcode", tempcode)
        json.putIgnoreException("device_id", Utils.getDeviceId(applicationContext))
        json.putIgnoreException("market_game_id", marketGameId)
        json.putIgnoreException("game_id", serviceId)
        json.putIgnoreException("game_version", Utils.getAppVersion(applicationContext))
        val bodyUrl: String = Utils.percentEncode(json.toString())
        val uri = Uri.parse("exampleapp://slogin?authorization=$bodyUrl")
        // Only on a fresh start, so a recreated activity does not open the link again.
        if (savedInstanceState == null) startActivityForResult(Intent(Intent.ACTION_VIEW, uri), StoveAppProvider.StoveAppLoginRequestCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // finished is set by finish(), so a finished activity keeps its result action; otherwise,
        // outside a configuration change, the flow counts as canceled.
        if (!finished && !isChangingConfigurations) {
            pendingAction = CancelAppResultAction(this)
        }
        pendingAction?.let {
            // Cleared before running so the action fires at most once.
            pendingAction = null
            it()
        }
    }
}
