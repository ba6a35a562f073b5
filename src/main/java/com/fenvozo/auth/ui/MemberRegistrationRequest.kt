/*
 * Builds and sends an email member registration. Endpoint and game settings come from Constants,
 * while caller options supply extra headers and optional body fields. Terms agreements, region
 * info and device info are attached, and the request goes out through MegaGateway.member.
 * MemberResultCallback receives the reply and enriches a successful one with the credentials
 * before it reaches the EmailRegisterHandler.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class MemberRegistrationRequest(
    private val context: Context,
    private val memberId: String,
    private val password: String,
    private val options: Map<String, Any>?,
    private val termsList: List<TermsOfServiceData>,
    private val listener: EmailRegisterHandler
) : () -> Unit {

    override fun invoke() {
        val apiDomain = Constants.get(
            "auth_sign_url",
            "https://s-api.example"
        )
        val marketGameId = Constants.get(
            "market_game_id",
            ""
        )
        val language = Localization.getLanguageString(context)

        // A mutable copy is needed so that headers from options can be added, replacing any
        // default with the same key.
        val headers = MegaGateway.makeHeaders(context, language = language).toMutableMap()

        val params = JSONObject()
        putIgnoreException(params, "game_version", com.fenvozo.base.util.Utils.getAppVersion(context))
        putIgnoreException(params, "join_type", 1)
        putIgnoreException(params, "market_game_id", marketGameId)
        putIgnoreException(params, "service_id", Constants.get("service_id", ""))
        putIgnoreException(params, "member_id", memberId)
        putIgnoreException(params, "password", password)

        // Only the header map and the string-typed keys below are read, and values of any other
        // type are skipped. A null options map leaves the body with just the fields set above.
        options?.let {
            headers.putAll(it["header"] as? Map<String, String> ?: emptyMap())
            (it["regist_flag"] as? String)?.let { registFlag ->
                putIgnoreException(params, "regist_flag", registFlag)
            }
            (it["birth"] as? String)?.let { birth ->
                putIgnoreException(params, "birth", birth)
            }
            (it["email_verify_token"] as? String)?.let { emailVerifyToken ->
                putIgnoreException(params, "email_verify_token", emailVerifyToken)
            }
        }

        // terms_agree is a two-element array in fixed order: the Stove terms list first, then the
        // game terms list, both built from the same termsList.
        val termsOfService = JSONArray().apply {
            put(Email.makeStoveTermsOfServiceList(termsList))
            put(Email.makeGameTermsOfServiceList(termsList))
        }
        putIgnoreException(params, "terms_agree", termsOfService)

        // If the gds constant is not valid JSON, the constructor throws and gds_info is left out
        // of the request entirely.
        try {
            val gdsInfo = JSONObject(Constants.get("gds", "{}"))
            putIgnoreException(gdsInfo, "lang", language)
            (options?.get("nation") as? String)?.let { nation ->
                gdsInfo.put("is_default", false)
                gdsInfo.put("nation", nation)
            }
            putIgnoreException(params, "gds_info", gdsInfo)
        } catch (e: JSONException) {
            // ignore
        }

        putIgnoreException(
            params,
            "device_info",
            Email.getDeviceInfoWithoutCarrier()
        )

        MegaGateway.member(
            apiDomain,
            headers.toMap(),
            params,
            MemberResultCallback(
                memberId,
                password,
                listener
            )
        )
    }
}
