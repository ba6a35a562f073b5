/*
 * Saves the game profile to storage for the given context, then notifies the user's profile
 * listener if one is set.
 */
package com.fenvozo.auth

import android.content.Context

internal class GameProfileSaver(
    private val profile: GameProfile,
    private val user: User
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        profile.saveAtStorage(context = context)

        user.gameProfileChangedListener?.invoke()
    }
}
