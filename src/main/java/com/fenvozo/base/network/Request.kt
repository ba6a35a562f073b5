package com.fenvozo.base.network

import com.fenvozo.base.extension.toMap
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

/**
 * HTTP 요청을 캡슐화한 데이터 클래스입니다.
 *
 * 추가로 `module`, `version` 프로퍼티를 통해
 * 요청이 발생한 모듈과 버전을 함께 기록할 수 있습니다.
 *
 * @property url 요청 URL(쿼리스트링 포함 가능)
 * @property method HTTP 메서드 (GET/POST 등)
 * @property body 요청 바디 바이트 배열
 * @property contentType `Content-Type` 헤더 값(기본값: form-url-encoded)
 * @property headers 추가로 설정할 커스텀 HTTP 헤더 맵
 * @property timeoutSec 통신 타임아웃 시간(초)
 */
class Request @JvmOverloads constructor(
    val url: String,
    val method: HttpMethod,
    body: ByteArray? = byteArrayOf(),
    contentType: String? = "application/x-www-form-urlencoded",
    headers: Map<String, String>? = emptyMap(),
    timeoutSec: Int = defaultTimeoutSec,
    // The other names the modules give the content type and the timeout.
    type: String? = null,
    timeout: Int? = null,
) {
    // A null argument takes the default.
    val body: ByteArray = body ?: byteArrayOf()
    val contentType: String = type ?: contentType ?: "application/x-www-form-urlencoded"
    val headers: Map<String, String> = headers ?: emptyMap()
    val timeoutSec: Int = timeout ?: timeoutSec

    fun copy(headers: Map<String, String>): Request = Request(url, method, body, contentType, headers, timeoutSec)
        .setModule(module)
        .setVersion(version)

    /**
     * Read when the default argument is evaluated, so changing it affects only requests
     * constructed afterwards.
     */
    companion object {
        /** 모든 요청에 적용되는 기본 타임아웃(초) */
        var defaultTimeoutSec: Int = 30
    }

    // ---------------------------------------------------------------------
    // Context (module, version)
    //   - 어떤 모듈/버전에서 발생한 요청인지 구분하기 위한 메타 정보
    //   - 직렬화 결과와 equals 비교에 포함됩니다.
    // ---------------------------------------------------------------------
    internal var module: String = ""
    internal var version: String = ""

    /**
     * 이 요청이 어떤 모듈에서 발생했는지 지정합니다.
     *
     * @param module 모듈 이름
     * @return 동일 인스턴스(Fluent 스타일 사용 가능)
     */
    fun setModule(module: String): Request {
        this.module = module
        return this
    }

    /**
     * 이 요청이 어떤 모듈 버전에서 발생했는지 지정합니다.
     *
     * @param version 모듈 버전 문자열
     * @return 동일 인스턴스
     */
    fun setVersion(version: String): Request {
        this.version = version
        return this
    }

    /**
     * Also compares module and version, which the constructor does not take, so two requests built
     * alike differ once setModule or setVersion differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Request

        if (url != other.url) return false
        if (method != other.method) return false
        if (!body.contentEquals(other.body)) return false
        if (contentType != other.contentType) return false
        if (headers != other.headers) return false
        if (timeoutSec != other.timeoutSec) return false
        if (module != other.module) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + body.contentHashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + timeoutSec
        result = 31 * result + module.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    // ------------------------------------------------------------------
    // Serialization
    // ------------------------------------------------------------------

    /**
     * 현재 요청 인스턴스를 JSON 형태로 직렬화한다.
     *
     * 포함 필드
     *   - network_id : 호출 시 전달한 ID
     *   - url, method, headers, timeoutSec
     *   - module, version
     *   - body 는 문자열을 최선으로 JSON 객체/배열로 변환하고, 실패 시 문자열로 저장
     *
     * 주의
     *   - body 가 비어 있으면 그대로 반환하고, 그렇지 않으면 민감 키(user_id, password 등)를 제거한 사본을 반환한다.
     */
    fun toJSONObject(id: String): JSONObject {
        val json = JSONObject()

        try {
            json.apply {
                put("network_id", id)
                put("url", url)
                put("method", method.name)
                put("headers", JSONObject(headers))
                put("timeoutSec", timeoutSec)
                put("module", module)
                put("version", version)
            }

            // Returns early with metadata only, before the sensitive-key copy below.
            if (body.isEmpty()) return json

            // Trim so leading whitespace does not defeat the first-character check; " {\"a\":1}"
            // still goes to "body".
            val body = body.toString(Charsets.UTF_8).trim()
            try {
                when {
                    // Objects go to "body" and arrays to "body_array", so readers can tell the two
                    // shapes apart by key.
                    body.startsWith("{") -> json.put("body", JSONObject(body))
                    body.startsWith("[") -> json.put("body_array", JSONArray(body))
                    else -> json.put("body_string", body)
                }
            } catch (e: Exception) {
                Logger.trace(LogLevel.ERROR,
                    "Request.toJSONObject",
                    error = e,
                    actionData = mapOf("body_length" to body.length.toString()))
                // Unparseable JSON is replaced by a fixed placeholder instead of the raw text.
                json.put("body_string", "[invalid JSON body]")
            }
        } catch (e: Exception) {
            // Fields put before the failure stay, and an "error" entry is added instead of
            // throwing.
            json.put("error", "Failed to serialize Request: ${e.message}")
        }

        // Keys are removed at any depth, e.g. {"body":{"password":"x","a":1}} becomes
        // {"body":{"a":1}}.
        return json.removeSensitiveKeys(listOf("user_id", "password", "member_id", "current_password"))
    }

    /**
     * toJSONObject(id) 결과를 Map 으로 변환한다.
     */
    fun toMap(id: String): Map<String, Any> = toJSONObject(id).toMap()

    /**
     * body 를 문자열로 확인할 수 있는 toString.
     * JSON 일 경우 민감 키를 제거한 형태로 출력한다.
     */
    override fun toString(): String {
        val sensitiveKeys = listOf(
            "user_id",
            "password",
            "member_id",
            "current_password"
        )

        return try {
            val jsonString = body.toString(Charsets.UTF_8)
            // Only a body that parses as a JSONObject is masked; an array or non-JSON text throws
            // here and the catch prints it as decoded.
            JSONObject(jsonString)
                .removeSensitiveKeys(sensitiveKeys)
                .toString()
        } catch (e: Exception) {
            body.toString(Charsets.UTF_8)
        }.let { masked ->
            "Request(url='$url', method=$method, body=$masked, contentType='$contentType', headers=$headers, timeoutSec=$timeoutSec, module='$module', version='$version')"
        }
    }

    // ------------------------------------------------------------------
    // JSON helpers
    // ------------------------------------------------------------------

    /**
     * JSONObject 의 모든 깊이를 재귀적으로 순회하여 지정된 키를 제거한다.
     *
     * 원본(this@removeSensitiveKeys)을 직접 수정하지 않고 문자열로 복제한 사본을
     * 수정한 뒤 반환한다.
     */
    fun JSONObject.removeSensitiveKeys(keysToRemove: List<String>): JSONObject {
        // Round-trip through toString gives a deep copy, so the receiver is left unchanged.
        val copy = JSONObject(this.toString())

        // 현재 레벨에서 제거
        keysToRemove.forEach { key ->
            if (copy.has(key)) copy.remove(key)
        }

        // 모든 깊이의 객체를 순회하며 키 제거
        copy.keys().forEachRemaining { originalKey ->
            val value = copy.opt(originalKey)
            when (value) {
                is JSONObject -> copy.put(originalKey, value.removeSensitiveKeys(keysToRemove))
                is JSONArray -> {
                    // 배열 안에 객체가 있는 경우도 순회
                    for (i in 0 until value.length()) {
                        // Only objects directly inside the array are cleaned; an array nested in
                        // an array is not descended into.
                        val item = value.opt(i)
                        if (item is JSONObject) {
                            // The array belongs to the copy, so replacing items in place updates
                            // the copy.
                            value.put(i, item.removeSensitiveKeys(keysToRemove))
                        }
                    }
                }
            }
        }

        return copy
    }

}
