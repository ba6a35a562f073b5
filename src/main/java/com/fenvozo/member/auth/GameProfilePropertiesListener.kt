/*
 * Persists a changed game profile, then tells the owning token's listener, so the profile is
 * stored before any token-level save or callback runs.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList

/**
 * Saves the updated game profile and forwards the change notification to the
 * [AccessToken.accessTokenChangedListener].
 */
internal class GameProfilePropertiesListener(
    private val profile: GameProfile,
    private val token: AccessToken
) : (Context) -> Unit {
    override operator fun invoke(context: Context) {
        // The context comes from the caller at notification time, not from construction.
        profile.saveAtStorage(context)
        Logger.trace(
            tag = "${token.tag}.addUserListener",
            logTagList = logTagList("GameProfile.propertiesChangedListener"),
            param = mapOf("game_profile" to profile.toJSONObject())
        )
        token.accessTokenChangedListener?.invoke()
    }
}
