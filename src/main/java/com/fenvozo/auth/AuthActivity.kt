/*
 * Starts an external login app: on creation it builds a JSON authorization from the temp code,
 * device id, game ids and app version, percent-encodes it into an authapp deep link and starts it
 * for a result. Exactly one pending action runs in onDestroy. A result for that request stores a
 * StoveAppResultAction and finishes; any destroy without finish, other than a recreation, swaps in
 * a StoveAppResultCallback instead.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONObject

class AuthActivity : Activity() {
    var pendingAction: (() -> Unit)? = null
    /**
     * Set only by finish, so onDestroy can tell a destroy that follows a handled result from any
     * other destroy.
     */
    private var finished: Boolean = false

    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code matches the one used in onCreate. The action is stored rather than run so
        // that it fires from onDestroy.
        if (requestCode == StoveAppProvider.StoveAppLoginRequestCode) {
            pendingAction = StoveAppResultAction(this, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tempCode = intent.getStringExtra("tempcode") ?: ""
        val marketGameId = Constants.get("market_game_id", "")
        val gameId = Constants.get("service_id", "")
        val authorization = JSONObject().apply {
            putIgnoreException(this, "tempcode", tempCode)
            putIgnoreException(this, "device_id", Utils.getDeviceId(applicationContext))
            putIgnoreException(this, "market_game_id", marketGameId)
            putIgnoreException(this, "game_id", gameId)
            putIgnoreException(this, "game_version", Utils.getAppVersion(applicationContext))
        }.toString()
        val encodedAuthorization = "authapp://slogin?authorization=${Utils.percentEncode(authorization)}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(encodedAuthorization))
        if (savedInstanceState == null) startActivityForResult(intent, StoveAppProvider.StoveAppLoginRequestCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!finished && !isChangingConfigurations) {
            pendingAction = StoveAppResultCallback(this)
        }
        // The field is cleared before the action is invoked, so the action runs at most once.
        pendingAction?.also {
            pendingAction = null
            it.invoke()
        }
    }
}
