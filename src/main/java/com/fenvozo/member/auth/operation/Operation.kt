/*
 * Defines two parallel groups of integer result codes and starts an auth refresh. The refresh logs
 * the call, wraps the caller's listener in FetchCallback and hands an AuthRefreshRequest to
 * ThreadHelper's default thread. It also copies device info from CommonLog with two fields
 * removed.
 */
package com.fenvozo.member.auth.operation

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.member.auth.AuthRefreshRequest
import com.fenvozo.member.auth.FetchCallback
import org.json.JSONObject

object Operation {
    const val InactiveCode = 11239
    const val WithdrawCode = 10172
    const val SanctionCode = 10122
    const val DuplicateLoginCode = 11247
    const val BlockOverseasLoginCode = 11248
    const val LoginRestrictionsCode = 11245
    const val RepeatedPasswordErrorCode = 11246
    const val RequiredCaptchaCode = 49700
    const val PasswordInvalidCode = 43002


    /**
     * These mirror the group above name for name, but every value differs, so each code must be
     * matched against the correct group.
     */
    const val InactiveCode_AuthSign = 44000
    const val WithdrawCode_AuthSign = 44001
    const val SanctionCode_AuthSign = 43104
    const val DuplicateLoginCode_AuthSign = 43103
    const val BlockOverseasLoginCode_AuthSign = 44004
    const val LoginRestrictionsCode_AuthSign = 43101
    const val RepeatedPasswordErrorCode_AuthSign = 43102

    @JvmStatic
    fun fetch(context: Context, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "MemberOperation.fetch", logTagList(LogTag.CALL), mapOf("context" to context))
        ThreadHelper
            .runOnDefaultThread(AuthRefreshRequest(context, FetchCallback(listener)))
    }

    /**
     * Takes CommonLog.makeDeviceInfo and removes "carrier" and "runningPlatformType"; org.json's
     * remove does nothing when a key is absent, so missing keys are harmless.
     */
    internal fun getDeviceInfoWithoutCarrier(): JSONObject {
        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        return deviceInfo
    }
}
