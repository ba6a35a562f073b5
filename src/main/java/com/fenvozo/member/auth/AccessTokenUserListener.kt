/*
 * Bridges a user's access-token update into the shared change chain; the JSON is parsed into the
 * held token first, so any listener that fires afterwards reads the updated fields.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import org.json.JSONObject

/**
 * Applies an updated access token JSON to [token], then notifies the
 * [AccessToken.accessTokenChangedListener].
 */
internal class AccessTokenUserListener(
    private val token: AccessToken
) : (JSONObject) -> Unit {
    override operator fun invoke(accessToken: JSONObject) {
        token.parseFromJSONObjectAndSetGameProfile(jsonObject = accessToken)
        Logger.trace(
            tag = "${token.tag}.addUserListener",
            logTagList = logTagList("User.accessTokenChangedListener"),
            param = mapOf("access_token" to accessToken)
        )
        // A null listener means nobody is registered, so the update is applied without
        // notification.
        token.accessTokenChangedListener?.invoke()
    }
}
