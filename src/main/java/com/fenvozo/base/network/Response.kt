package com.fenvozo.base.network

import com.fenvozo.base.extension.toMap
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

/**
 * HTTP 응답을 캡슐화한 데이터 클래스입니다.
 *
 * 상태코드, 응답 시간, 헤더, 바디 등 주요 정보를 포함합니다.
 *
 * @property statusCode HTTP 응답 상태 코드
 * @property elapsedTimeMs 요청부터 응답까지 걸린 시간(밀리초)
 * @property allHeaderFields 응답 헤더 전체 맵
 * @property body 응답 바디의 바이트 배열
 */
data class Response(
    val statusCode: Int,
    val elapsedTimeMs: Long,
    val allHeaderFields: Map<String, String>,
    val body: ByteArray
) {

    /**
     * ByteArray is compared by content here; the generated data-class equals would compare the
     * array reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Response

        if (statusCode != other.statusCode) return false
        if (elapsedTimeMs != other.elapsedTimeMs) return false
        if (allHeaderFields != other.allHeaderFields) return false
        if (!body.contentEquals(other.body)) return false

        return true
    }

    /**
     * contentHashCode matches contentEquals in equals, so responses with equal body bytes hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = statusCode
        result = 31 * result + elapsedTimeMs.hashCode()
        result = 31 * result + allHeaderFields.hashCode()
        result = 31 * result + body.contentHashCode()
        return result
    }

    /**
     * 응답 성공으로 간주할 200~299 범위인지 여부를 반환합니다.
     */
    fun isSuccess(): Boolean = statusCode in 200..299

    // ------------------------------------------------------------------
    // Serialization
    // ------------------------------------------------------------------

    /**
     * 응답 객체를 JSONObject 로 직렬화한다.
     *
     * 아래 정보를 포함한다.
     *   - network_id : 호출 시 전달받은 ID
     *   - statusCode, elapsedTimeMs
     *   - headers : 응답 헤더 전체
     *   - body : 문자열로 변환 후 JSON 객체/배열 또는 문자열 저장
     */
    fun toJSONObject(id: String): JSONObject {
        val json = JSONObject()

        try {
            json.apply {
                put("network_id", id)
                put("statusCode", statusCode)
                put("elapsedTimeMs", elapsedTimeMs)
                put("headers", JSONObject(allHeaderFields))
            }

            // An empty body yields only metadata, with no body key at all.
            if (body.isEmpty()) return json

            // Trim so surrounding whitespace does not hide a leading brace or bracket.
            val body = body.toString(Charsets.UTF_8).trim()
            try {
                when {
                    body.startsWith("{") -> json.put("body", JSONObject(body))
                    body.startsWith("[") -> json.put("body_array", JSONArray(body))
                    else -> json.put("body_string", body)
                }
            } catch (e: Exception) {
                Logger.trace(LogLevel.ERROR,
                    "Response.toJSONObject",
                    error = e,
                    actionData = mapOf("body_string" to body))
                // Unparseable JSON is replaced by a fixed placeholder instead of the raw text.
                json.put("body_string", "[invalid JSON body]")
            }
        } catch (e: Exception) {
            // Fields put before the failure stay, and an "error" entry is added instead of
            // throwing.
            json.put("error", "Failed to serialize Response: ${e.message}")
        }

        // Returned as built; no keys are removed from the response body.
        return json
    }

    /** toJSONObject(id) 결과를 Map<String, Any> 로 변환한다. */
    fun toMap(id: String): Map<String, Any> = toJSONObject(id).toMap()

    /**
     * 주요 필드를 포함한 문자열 표현.
     * body 는 raw 문자열로 노출한다.
     */
    override fun toString(): String =
        "Response(" +
                "statusCode=$statusCode, " +
                "elapsedTimeMs=$elapsedTimeMs, " +
                "allHeaderFields=$allHeaderFields, " +
                "body=${body.toString(Charsets.UTF_8)}" +
                ")"
}
