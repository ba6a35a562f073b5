/*
 * Describes the outcome of an operation as a domain string, an error code, a message and an
 * optional string map. The status flags look only at the domain. The companion holds shared
 * success and canceled instances, a server-error builder and a JSON parser. Each Result can go to
 * a Parcel, which Creator reads back field by field in the same order. It can also go to JSON,
 * which from turns back into a Result.
 */
package com.fenvozo.base.result

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

/**
 * As a data class, equality covers all four fields, so two results with the same domain but
 * different codes are not equal.
 */
data class Result @JvmOverloads constructor(
    val domain: String,
    val errorCode: Int,
    val errorMessage: String,
    val userInfo: Map<String, String>? = null
) : Parcelable {

    /**
     * Only the domain is checked. A CancelDomain result with any errorCode counts as canceled.
     */
    val isCanceled: Boolean
        @JvmName("isCanceledValue") get() = this.domain == CancelDomain

    val isServerError: Boolean
        @JvmName("isServerErrorValue") get() = this.domain == ServerErrorDomain

    val isSuccessful: Boolean
        @JvmName("isSuccessfulValue") get() = this.domain == SuccessDomain

    // The same flags in the function form that most modules call.
    fun isCanceled(): Boolean = isCanceled

    fun isServerError(): Boolean = isServerError

    fun isSuccessful(): Boolean = isSuccessful

    /**
     * No file descriptors are written, so 0 is returned.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is domain, code, message, presence flag, size, then key/value pairs. For
     * example, userInfo {"a":"b"} writes 1, 1, "a", "b". createFromParcel must read in exactly
     * this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(domain)
        out.writeInt(errorCode)
        out.writeString(errorMessage)
        // The flag keeps null apart from empty: null writes 0, while an empty map writes 1 and
        // then size 0.
        if (userInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(userInfo.size)
            userInfo.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }
        }
    }

    fun toJSONObject(): JSONObject {
        val root = JSONObject()
        root.putIgnoreException(
            "domain",
            domain
        )

        root.putIgnoreException(
            "errorCode",
            errorCode
        )

        root.putIgnoreException(
            "errorMessage",
            errorMessage
        )

        // A null userInfo leaves the key out, so from returns null for it. An empty map becomes {}
        // and comes back as an empty map.
        if (userInfo != null) {
            val userInfoJSON = JSONObject()
            userInfo.forEach {
                userInfoJSON.putIgnoreException(
                    it.key,
                    it.value
                )
            }
            root.putIgnoreException(
                "userInfo",
                userInfoJSON
            )
        }

        return root
    }

    override fun toString(): String {
        return "Result(domain='$domain', errorCode=$errorCode, errorMessage='$errorMessage', userInfo=$userInfo)"
    }

    class Creator : Parcelable.Creator<Result> {
        /**
         * The !! throws if a string slot holds null, so the parcel must come from writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(
                domain = parcel.readString()!!,
                errorCode = parcel.readInt(),
                errorMessage = parcel.readString()!!,
                userInfo = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the keys in the order they were written.
                    val map = LinkedHashMap<String, String>(size)
                    repeat(size) {
                        val key = parcel.readString()!!
                        val value = parcel.readString()!!
                        map[key] = value
                    }
                    map
                }
            )
        }

        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val SuccessDomain: String = "com.fenvozo.success"
        const val Success = 0

        const val CancelDomain: String = "com.fenvozo.cancel"
        const val Canceled: Int = 10

        const val ServerErrorDomain: String = "com.fenvozo.server"

        @Suppress("unused") const val ServerResponseCodeJSONExceptionKey = -1

        @JvmField val CREATOR: Parcelable.Creator<Result> = Creator()

        /**
         * One instance is shared. Because Result is a data class, a new Result with the same
         * values still compares equal to it.
         */
        internal val SuccessResult = Result(
            domain = SuccessDomain,
            errorCode = Success,
            errorMessage = "Success"
        )

        fun getSuccessResult(): Result {
            return SuccessResult
        }

        val successResult: Result
            @JvmName("successResultValue") get() = SuccessResult

        internal val CanceledResult = Result(
            domain = CancelDomain,
            errorCode = Canceled,
            errorMessage = "Canceled"
        )

        fun getCanceledResult(): Result {
            return CanceledResult
        }

        val canceledResult: Result
            @JvmName("canceledResultValue") get() = CanceledResult

        @Suppress("unused")
        fun makeServerErrorResult(code: Int, message: String, userInfo: Map<String, String>? = null): Result {
            return Result(domain = ServerErrorDomain, errorCode = code, errorMessage = message, userInfo = userInfo)
        }

        @Suppress("unused")
        fun from(jsonString: String): Result? {
            var result: Result? = null
            try {
                val root = JSONObject(jsonString)
                result = Result(
                    domain = root.getString("domain"),
                    errorCode = root.getInt("errorCode"),
                    errorMessage = root.getString("errorMessage"),
                    userInfo = if (root.has("userInfo")) {
                        val userInfo = mutableMapOf<String, String>()
                        val userInfoJSON = root.getJSONObject("userInfo")
                        val keys = userInfoJSON.keys()
                        keys.forEach {
                            // getString is used for each value, so org.json turns number values
                            // into strings.
                            userInfo[it] = userInfoJSON.getString(it)
                        }
                        userInfo
                    } else {
                        null
                    }
                )
            } catch (_: JSONException) { }
            return result
        }
    }

}
