/*
 * Holds the login screen flags and builds text with one clickable phrase. Each builder looks up a
 * whole message and a phrase by resource key and finds the first place the phrase occurs. It then
 * puts an underline span and a click span over that range, and the click span calls the given
 * listener.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View

data class LoginData(
    var showAppLogin: Boolean,
    val customerSupportString: SpannableString,
    var enableGuestStartButton: Boolean,
    var enableRegisterButton: Boolean
) {

    companion object {

        internal fun makeCaptchaRefreshString(
            context: Context,
            listener: () -> Unit
        ): SpannableString {
            val refreshMessage = Utils.getString(context, "stove_auth_ui_captcha_refresh_message")

            val string = SpannableString(refreshMessage)

            val refreshString = Utils.getString(context, "stove_auth_ui_captcha_refresh")
            // indexOf finds only the first match. If the message lacks the phrase it returns -1,
            // and the text comes back with no spans and nothing clickable.
            val underLineStartIndex = string.indexOf(refreshString)
            if (underLineStartIndex != -1) {
                // The end index is exclusive, so a phrase of length 7 at index 10 gets spans over
                // characters 10 through 16.
                val underLineEndIndex = underLineStartIndex + refreshString.length
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                string.setSpan(
                    UnderlineSpan(),
                    underLineStartIndex,
                    underLineEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener()
                    }
                }
                string.setSpan(
                    clickableSpan,
                    underLineStartIndex,
                    underLineEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return string
        }

        internal fun makeCustomerSupportString(
            context: Context,
            listener: () -> Unit
        ): SpannableString {
            val customerSupportMessage =
                Utils.getString(context, "stove_auth_ui_customer_support_message")

            val string = SpannableString(customerSupportMessage)

            val customerSupportString =
                Utils.getString(context, "stove_auth_ui_customer_support")
            // This uses the same lookup as the captcha builder, so a phrase missing from the
            // message leaves the string plain.
            val underLineStartIndex = string.indexOf(customerSupportString)
            if (underLineStartIndex != -1) {
                val underLineEndIndex = underLineStartIndex + customerSupportString.length
                string.setSpan(
                    UnderlineSpan(),
                    underLineStartIndex,
                    underLineEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener()
                    }
                }
                string.setSpan(
                    clickableSpan,
                    underLineStartIndex,
                    underLineEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return string
        }
    }
}
