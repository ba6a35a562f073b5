/*
 * Saves a game profile to storage, then notifies the user's profile-change listener if one is set,
 * so the listener runs after the save.
 */
package com.fenvozo.member.auth

import android.content.Context

internal class GameProfileSaveCallback(
    private val profile: GameProfile,
    private val user: User
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        profile.saveAtStorage(context)

        user.gameProfileChangedListener?.invoke()
    }
}
