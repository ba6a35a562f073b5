/*
 * Applies new token JSON from a user change. It parses the JSON into the token and its game
 * profile, traces it, then notifies the token's accessTokenChangedListener. Parsing comes first,
 * so listeners see the updated values.
 */
package com.fenvozo.auth

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import org.json.JSONObject

internal class TokenChangedListener(private val token: AccessToken) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        token.parseFromJSONObjectAndSetGameProfile(json)
        Logger.trace(
            name = "${token.tag}.addUserListener",
            tags = logTagList("User.accessTokenChangedListener"),
            data = mapOf("access_token" to json)
        )
        token.accessTokenChangedListener?.invoke()
    }
}
