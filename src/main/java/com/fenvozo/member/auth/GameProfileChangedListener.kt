/*
 * Relays a game profile change to the token's change listener, adding only a trace; nothing is
 * saved or parsed here.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList

/**
 * Forwards game profile change notifications to the
 * [AccessToken.accessTokenChangedListener].
 */
internal class GameProfileChangedListener(
    private val token: AccessToken
) : () -> Unit {
    override operator fun invoke() {
        Logger.trace(
            tag = "${token.tag}.addUserListener",
            logTagList = logTagList("User.gameProfileChangedListener")
        )
        // Skipped when no listener is set.
        token.accessTokenChangedListener?.invoke()
    }
}
