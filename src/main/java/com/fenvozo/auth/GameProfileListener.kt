package com.fenvozo.auth

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList

internal class GameProfileListener(private val token: AccessToken) : () -> Unit {
    override fun invoke() {
        // Profile changes are reported through the same token-changed listener.
        Logger.trace("${token.tag}.addUserListener", "User.gameProfileChangedListener".logTagList())
        token.accessTokenChangedListener?.invoke()
    }
}
