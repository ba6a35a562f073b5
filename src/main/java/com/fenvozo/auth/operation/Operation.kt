/*
 * Gathers the numeric result codes that callers compare against for linking, login, withdrawal,
 * email, password and captcha cases. It also holds a device-info helper and the fetch entry point.
 * fetch chooses between two account back ends by Constants.enableGUID. The GUID path runs a
 * RefreshLoginRequest on the default thread and forwards its result to the listener. The member
 * path hands the listener to the member module's own Operation.fetch.
 */
package com.fenvozo.auth.operation

import android.content.Context
import com.fenvozo.auth.FetchResultHandler
import com.fenvozo.auth.ResultCallbackAdapter
import com.fenvozo.auth.RefreshLoginRequest
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import org.json.JSONObject

object Operation {
    const val AlreadyLinkedCode = 45000

    const val AlreadyMainUsedCode = 45004

    const val AlreadySubUsedCode = 45011

    /**
     * Several cases have a second constant with the _AuthSign suffix that carries a different
     * number for the same named case.
     */
    const val InactiveCode = 11239
    const val InactiveCode_AuthSign = 44000

    const val PasswordInvalidCode = 43002

    const val LoginRestrictionsCode = 11245
    const val LoginRestrictionsCode_AuthSign = 43101

    const val WithdrawCode = 10172
    const val WithdrawCode_AuthSign = 44001

    const val WithdrawCompletedCode_AuthSign = 44002

    const val SanctionCode = 10122
    const val SanctionCode_AuthSign = 43104

    const val GameWithdrawCode = 406710

    const val AlreadyGameWithdrawCode = 70819

    const val NotEmailFormatCode = 10184

    const val AlreadyUseEmailCode = 43200

    const val EmailSendingLimitCode = 46003

    const val EmailVerificationSessionExpiredCode = 46207

    const val EmailAlreadyVerifiedCode = 46007

    const val CurrentlyUsedPasswordCode = 10200

    const val UnregisteredGUIDCode = 45006

    const val UnregisteredMemberCode = 41007

    const val RepeatedPasswordErrorCode = 11246
    const val RepeatedPasswordErrorCode_AuthSign = 43102

    const val DuplicateLoginCode = 11247
    const val DuplicateLoginCode_AuthSign = 43103

    const val BlockOverseasLoginCode = 11248
    const val BlockOverseasLoginCode_AuthSign = 44004

    const val GoogleLoginCode = 30302

    const val LinkErrorCode = 13004

    const val RequiredCaptchaCode = 49700
    const val BlockIpCaptchaCode = 49500
    const val NotCorrectCaptchaCode = 49702
    const val NotValidCaptchaTokenCode = 49703
    const val BlockIpAddressCode = 49501
    const val InvalidCaptchaCode = 49701

    // Device info without carrier and running platform type
    internal fun getDeviceInfoWithoutCarrier(): JSONObject {
        // JSONObject.remove returns null when a key is absent, so the removals below do not fail
        // if makeDeviceInfo omits either key.
        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        return deviceInfo
    }

    @JvmStatic
    fun fetch(context: Context, listener: (Result) -> Unit) {
        // The flag is read on each call, so its value at call time decides which back end serves
        // the fetch.
        if (Constants.enableGUID) {
            Logger.trace(LogLevel.INFO, "Operation.fetch", logTagList(LogTag.CALL), mapOf("context" to context))
            // guid 계정
            val forwarder = FetchResultHandler(listener)
            // FetchResultHandler wraps the listener so the RefreshLoginRequest can report its
            // Result through it.
            ThreadHelper.runOnDefaultThread(RefreshLoginRequest(context, forwarder))
        } else {
            // member 계정
            val forwarder = ResultCallbackAdapter(listener)
            // Fully qualified because this object has the same simple name; ResultCallbackAdapter
            // adapts the lambda to the callback that the member fetch takes.
            com.fenvozo.member.auth.operation.Operation.fetch(context, forwarder)
        }
    }
}
