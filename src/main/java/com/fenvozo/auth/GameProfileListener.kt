/*
 * Listener tied to one AccessToken. When fired, it traces under the token's tag and then notifies
 * the token's accessTokenChangedListener, if one is set.
 */
package com.fenvozo.auth

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList

internal class GameProfileListener(private val token: AccessToken) : () -> Unit {
    override fun invoke() {
        Logger.trace(name = "${token.tag}.addUserListener", tags = logTagList("User.gameProfileChangedListener"))
        token.accessTokenChangedListener?.invoke()
    }
}
