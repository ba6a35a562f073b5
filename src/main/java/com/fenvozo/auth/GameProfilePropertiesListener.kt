/*
 * Reacts to game profile property changes. It saves the profile to storage with the given context,
 * traces the profile JSON, then notifies the token's accessTokenChangedListener.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList

internal class GameProfilePropertiesListener(private val gameProfile: GameProfile, private val token: AccessToken) : (Context) -> Unit {
    override fun invoke(startupContext: Context) {
        // Saving comes first, so the trace and notification follow the write.
        gameProfile.saveAtStorage(startupContext)
        Logger.trace(name = "${token.tag}.addUserListener", tags = logTagList("GameProfile.propertiesChangedListener"), data = mapOf("game_profile" to gameProfile.toJSONObject()))
        token.accessTokenChangedListener?.invoke()
    }
}
