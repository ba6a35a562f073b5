/*
 * Parcelable account summary that can be put in a Bundle. Only memberNumber and isGuest must be
 * given; the other fields have defaults.
 */
package com.fenvozo.auth.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ManageAccountData(
    val memberNumber: Long,
    val isGuest: Boolean,
    val isEmailAccount: Boolean = false,
    val isVerified: Boolean = false,
    val email: String? = null,
    val enableLinkAccount: Boolean = true,
    val type: String? = null
) :
    Parcelable
