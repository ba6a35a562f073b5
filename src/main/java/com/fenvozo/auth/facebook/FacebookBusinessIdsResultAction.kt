/*
 * Builds the success login map from the token and the business id list, sets it as the activity's
 * finish action and finishes. The user id fills both user_id and password, and the list is stored
 * as JSON text.
 */
package com.fenvozo.auth.facebook

import com.facebook.AccessToken

import org.json.JSONArray

internal class FacebookBusinessIdsResultAction(
    private val token: AccessToken,
    private val activity: FacebookLoginActivity
) : (JSONArray) -> Unit {
    override fun invoke(facebookAccountList: JSONArray) {
        val userId = token.userId
        val map = linkedMapOf(
            "user_id" to userId,
            "password" to userId,
            "token" to token.token,
            "fb_account_list" to facebookAccountList.toString()
        )
        val action = FacebookLoginSuccessAction(map)
        activity.finishCallback = action
        activity.finish()
    }
}
