/*
 * Builds the account-activation (wakeup) request only when invoked: it gathers the gateway URL,
 * locale-based headers and a JSON body with member_no and market_game_id. It then sends them
 * through Gateway.wakeup and routes the result via ActivateAccountResultDelegate to the
 * ActivateAccountCallback.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

/**
 * Builds the wakeup request for `Auth.activateAccount` and dispatches it
 * through [Gateway.wakeup]; the result goes to [callback].
 */
@PublishedApi
internal class WakeupRequest(
    private val context: Context,
    private val accessKey: String,
    private val memberNo: Long,
    private val callback: ActivateAccountCallback,
) : () -> Unit {
    override fun invoke() {
        // Constants are read on each invoke, so changes to gateway_url or market_game_id made
        // after construction take effect.
        val gatewayUrl = Constants.get("gateway_url", "https://api.onstove.com")
        val locale = Localization.getLanguageString(context)
        val headers = Gateway.makeHeaders(context, accessKey, locale)
        val params = JSONObject().apply {
            putIgnoreException("member_no", memberNo)
            putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
        }

        Gateway.wakeup(gatewayUrl, headers, params, ActivateAccountResultDelegate(callback))
    }
}
