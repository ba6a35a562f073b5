/*
 * These extension helpers turn a provider's numeric type into UI data: drawable pairs, display
 * names, lowercase keys and sign-in strings. Each one is a when over the type code. Unknown codes
 * give null, or "Unknown" for display names, and the tables do not cover the same codes.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ProviderUser

// Maps a provider type to its (icon, button) drawable pair.
val Provider.iconResources: Pair<Int, Int>?
    get() = when (providerType) {
        9 -> Pair(R.drawable.stove_auth_ui_link_ic_google, R.drawable.stove_auth_ui_link_google)
        1 -> Pair(R.drawable.stove_auth_ui_link_ic_email, R.drawable.stove_auth_ui_link_email)
        12 -> Pair(R.drawable.stove_auth_ui_link_ic_apple, R.drawable.stove_auth_ui_link_apple)
        2 -> Pair(R.drawable.stove_auth_ui_link_ic_facebook, R.drawable.stove_auth_ui_link_facebook)
        6 -> Pair(R.drawable.stove_auth_ui_link_ic_naver, R.drawable.stove_auth_ui_link_naver)
        13 -> Pair(R.drawable.stove_auth_ui_link_ic_line, R.drawable.stove_auth_ui_link_line)
        15 -> Pair(R.drawable.stove_auth_ui_link_ic_steam, R.drawable.stove_auth_ui_link_steam)
        else -> null
    }

/**
 * Both JVM-named functions only forward to iconResources, giving Java callers a receiver form and
 * a static form.
 */
@JvmName("iconResourcesOf")
fun Provider.getIconResources(): Pair<Int, Int>? = iconResources

@JvmName("getIconResourcesOf")
fun getIconResources(provider: Provider): Pair<Int, Int>? = provider.iconResources

val ProviderUser.name: String
    get() = when (type) {
        9 -> "Google"
        1 -> "Email"
        6 -> "NAVER"
        2 -> "Facebook"
        15 -> "Steam"
        12 -> "Apple"
        13 -> "LINE"
        16 -> "VTCO"
        else -> "Unknown"
    }

val Provider.providerName: String?
    get() = when (providerType) {
        0 -> "guest"
        1 -> "email"
        2 -> "facebook"
        6 -> "naver"
        9 -> "google"
        15 -> "steam"
        100 -> "stoveapp"
        12 -> "apple"
        13 -> "line"
        else -> null
    }

/**
 * With isLink set and provider code SM, a fixed email link string is used. Otherwise the resource
 * name ends in providerName, so type 9 ends in _google and an unmapped type leaves only the bare
 * prefix.
 */
fun Provider.getSignInString(context: Context, isLink: Boolean = false): String {
    val returnValue = if (isLink && this.providerCode == "SM") {
        Utils.getString(context, "stove_auth_ui_link_sign_in_with_email")
    } else {
        Utils.getString(context, "stove_auth_ui_sign_in_with_${this.providerName ?: ""}")
    }
    return returnValue
}

fun ProviderUser.isEmailAccount(): Boolean =
    type == 1 || code == "SM"
