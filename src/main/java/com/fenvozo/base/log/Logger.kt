/*
 * Receives trace calls from the SDK modules, prints each to Logcat, and routes non-test entries to
 * the repository, to a bounded in-memory list, or nowhere. init builds the repository, registers
 * the process lifecycle observer and starts LoggerInitializer. The observer then calls start and
 * cancel, which rebuild and tear down the coroutine scope and the policy-update loop. saveTempLogs
 * moves buffered entries into storage. Saves in trace and saveTempLogs share saveMutex, so each
 * flush decision follows its own insert.
 */
package com.fenvozo.base.log

import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenvozo.base.LoggerInitializer
import com.fenvozo.base.PolicyUpdateLoop
import com.fenvozo.base.UpdatePolicyTask
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogPayload
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.LogTagValue
import com.fenvozo.base.log.model.logTagList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

object Logger {
    const val USER_INFO_GUID_KEY = "guid"
    const val USER_INFO_MEMBER_NO_KEY = "member_no"
    const val USER_INFO_WORLD_ID_KEY = "world_id"
    const val USER_INFO_PROVIDER_CODE_KEY = "provider_code"
    const val USER_INFO_CHARACTER_NO_KEY = "character_no"

    /**
     * While null, trace buffers entries in tempLogList; true saves them, false drops them.
     */
    internal var loggingEnabled: Boolean? = null
    @Volatile
    internal var tempLogList = ArrayList<LogPayload>()
    internal var repository: LogRepository? = null
    internal var isInitialized: Boolean = false

    /**
     * A var because start replaces it once cancel has cancelled it; SupervisorJob keeps one
     * failing child from cancelling its siblings.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var policyUpdateJob: Job?  = null

    /**
     * Held around UpdatePolicyTask.run, so overlapping updatePolicy calls run the task one at a
     * time.
     */
    internal val tempLogsMutex = Mutex()
    internal val saveMutex = Mutex()

    internal fun init(context: Context) {
        repository = LogRepository(context.applicationContext)

        try {
            // If the observer cannot be registered, init returns here without launching
            // LoggerInitializer.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LoggerLifecycleObserver)
        } catch (ex: Exception) {
            trace(level = LogLevel.TEST, name = "Logger.init",exception = ex)
            return
        }

        // Waits for the constants, then marks the logger initialized and starts the policy updates.
        this.scope.launch(Dispatchers.Default) {
            LoggerInitializer.run()
        }
    }

    internal fun start() {
        // A cancelled scope runs no new coroutines, so after cancel on app stop a fresh scope is
        // built when the app starts again.
        if (this.scope.isActive.not()) {
            this.scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }

        startPolicyUpdate()
    }

    internal fun startPolicyUpdate() {
        // Does nothing until isInitialized is set; a previous loop is cancelled first, so only one
        // loop job is tracked.
        if (this.isInitialized) {
            trace(level = LogLevel.TEST, name = "Logger.startPolicyUpdate")
            this.policyUpdateJob?.let {
                trace(level = LogLevel.TEST, name = "Logger.cancelPolicyUpdate")
                it.cancel()
                this.policyUpdateJob = null
            }

            this.policyUpdateJob = this.scope.launch(Dispatchers.IO) {
                PolicyUpdateLoop.run(this)
            }
        }
    }

    internal fun cancel() {
        this.policyUpdateJob?.let {
            trace(level = LogLevel.TEST, name = "Logger.cancelPolicyUpdate")
            it.cancel()
            this.policyUpdateJob = null
        }

        // Cancelling the scope also stops pending save and flush coroutines launched from trace.
        this.scope.cancel("Logger cancelled")
    }

    fun startTargetingTimer() {
    }

    fun cancelTargetingTimer() {
    }

    fun setUserInfo(userInfo: JSONObject?) {
        repository?.setUserInfo(userInfo)
    }

    /**
     * The name-first form: `Logger.trace("name", tags, data)`.
     */
    fun trace(name: String, tags: List<LogTagValue>?, data: Map<String, Any?>? = null) = trace(LogLevel.DEBUG, name, tags, data)

    /**
     * The parameters after [exception] are the other names the modules call these by: a text
     * [message] becomes the name when no name is given, and is logged in the data otherwise.
     */
    fun trace(level: LogLevel? = LogLevel.DEBUG, name: String = "", tags: List<LogTagValue>? = listOf(), data: Map<String, Any?>? = mapOf(), exception: Throwable? = null,
              logLevel: LogLevel? = null,
              tag: String? = null, methodName: String? = null, method: String? = null, function: String? = null,
              functionName: String? = null, category: String? = null, type: String? = null,
              message: Any? = null, msg: String? = null,
              tagList: List<LogTagValue>? = null, logTagList: List<LogTagValue>? = null, logTags: List<LogTagValue>? = null,
              params: Map<String, Any?>? = null, param: Map<String, Any?>? = null, parameters: Map<String, Any?>? = null,
              map: Map<String, Any?>? = null, values: Map<String, Any?>? = null, info: Map<String, Any?>? = null,
              logs: Map<String, Any?>? = null, logMessage: Map<String, Any?>? = null, extraData: Map<String, Any?>? = null,
              extraMap: Map<String, Any?>? = null, mapParam: Map<String, Any?>? = null, args: Map<String, Any?>? = null,
              properties: Map<String, Any?>? = null, result: Map<String, Any?>? = null, actionData: Map<String, Any?>? = null,
              context: Map<String, Any?>? = null,
              throwable: Throwable? = null, e: Throwable? = null, error: Throwable? = null, thr: Throwable? = null) {
        // Aliases resolve by priority: logLevel beats level, and the first non-empty of name, tag,
        // methodName and the rest wins. For example, trace(msg = "boot") gets name "boot" and no
        // message key, while trace(name = "init", msg = "boot") gets name "init" and
        // data["message"] = "boot".
        val level = logLevel ?: level ?: LogLevel.DEBUG
        val named = listOfNotNull(name.ifEmpty { null }, tag, methodName, method, function, functionName, category, type).firstOrNull()
        val text = message as? String ?: msg
        val name = named ?: text ?: ""
        // Tag lists do not merge: the first non-null of tagList, logTagList, logTags and tags is
        // used whole.
        val tags = tagList ?: logTagList ?: logTags ?: tags ?: listOf()
        // Data maps merge left to right, so a key in a later map such as context overrides the
        // same key in data; a Map passed as message merges last.
        val data = listOfNotNull(data, params, param, parameters, map, values, info, logs, logMessage, extraData, extraMap,
            mapParam, args, properties, result, actionData, context, message as? Map<String, Any?>).fold(mapOf<String, Any?>()) { all, more -> all + more }
            .let { if (named != null && text != null) it + ("message" to text) else it }
        val exception = exception ?: throwable ?: e ?: error ?: thr
        // CrashLog의 정책, 전송 로그는 타겟팅 로깅의 대상에서 제외
        val url = data["url"] as String?
        if (url?.contains(LogSender.CRASH_LOG_PATH) == true) {
            val targetLevel = LogLevel.TEST
            val targetName = "CrashLog $url"
            val targetData = data.toMutableMap().apply {
                remove("url") // 중복되는 url 직렬화 작업을 줄이나, 기존에 콘솔로그는 url을 유지함.
            }
            trace(level = targetLevel, name = targetName, tags = tags, data = targetData)
            return
        }

        val dataJson = JSONObject().apply {
            for ((k, v) in data) {
                if (v == null) {
                    continue
                }

                val value = when (v) {
                    is Map<*, *> -> JSONObject(v)
                    is List<*> -> JSONArray(v)
                    else -> v
                }

                putIgnoreException(this, k, value)
            }

            // The exception is flattened into three string fields rather than a stack trace.
            if (exception != null) {
                putIgnoreException(this, "error", exception.toString())
                putIgnoreException(this, "error_message", exception.message)
                putIgnoreException(this, "error_type", exception.javaClass.name)
            }
        }
        val payload = LogPayload(
            level = level,
            name = name,
            tags = tags,
            data = dataJson
        )

        val consoleLabel = "🍀"
        // Maps level to a Logcat priority; DEBUG is raised to INFO when the debug constant is
        // true, and any other level gets null and is not printed.
        val consoleType = when {
            level == LogLevel.ERROR -> {
                Log.ERROR
            }
            level == LogLevel.INFO -> {
                Log.INFO
            }
            level == LogLevel.DEBUG && Constants.get("debug", false) -> {
                Log.INFO
            }
            level == LogLevel.DEBUG -> {
                Log.DEBUG
            }
            level == LogLevel.TEST -> {
                Log.VERBOSE
            }
            else -> {
                null
            }
        }
        val tagDescriptionList = payload.tags.joinToString(", ") { tag ->
            tag.toString()
        }
        // stacktrace 중에 log함수에서 trace함수로 넘어가는 index인 6을 추출
        val callerInfo = Throwable().fillInStackTrace().stackTrace.let {
            if (it.size > 6) {
                it[6]
            } else {
                null
            }
        }
        // JSONObject escapes slashes as \/; undoing that only changes the printed text, not the
        // payload.
        val prettyDataString = payload.data.toString().replace("\\/", "/")
        val consoleLog = "$consoleLabel\n${payload.name}\n$tagDescriptionList\n$prettyDataString\n$callerInfo\n$consoleLabel"
        if (consoleType != null && Log.isLoggable("stove-sdk", consoleType)) {
            Log.println(consoleType, "stove-sdk", consoleLog)
        }

        // TEST entries go to the console only and never reach storage or the buffer.
        if (level == LogLevel.TEST) {
            return
        }

        // Initialized with a known flag means save (true) or drop (false); not initialized, or a
        // flag still null, falls through to the buffer.
        var isInitialized = this.isInitialized
        if (isInitialized) {
            val targetingFlag = loggingEnabled
            isInitialized = targetingFlag != null
            if (isInitialized) {
                if (targetingFlag == true) {
                    scope.launch(Dispatchers.IO) {
                        // Holding the lock across saveLog keeps another save from running between
                        // this insert and its flush check.
                        val shouldFlush = saveMutex.withLock {
                            repository?.saveLog(payload) ?: false
                        }

                        if (shouldFlush) {
                            flush()
                        }
                    }
                }

                return
            }
        }

        synchronized(this) {
            // Entries past the 50th are dropped until saveTempLogs empties the list.
            if (tempLogList.size < 50) {
                tempLogList.add(payload)
            }
        }
    }

    fun flush() {
        scope.launch(Dispatchers.IO) {
            repository?.sendLog()
        }
    }

    fun updatePolicy() {
        trace(level = LogLevel.TEST, name = "Logger.updatePolicy", tags = logTagList(LogTag.CALL))
        scope.launch(Dispatchers.IO) {
            tempLogsMutex.withLock {
                UpdatePolicyTask.run()
            }
        }
    }

    internal suspend fun saveTempLogs() {
        // Copying and clearing under the lock trace uses means entries added during saving wait
        // for a later drain rather than being saved twice.
        val logs = synchronized(this) {
            val copy = this.tempLogList.toList()
            this.tempLogList.clear()
            copy
        }

        for (payload in logs) {
            // Buffered entries are saved in order, and a flush starts whenever a save reports the
            // threshold reached.
            val shouldFlush = saveMutex.withLock {
                repository?.saveLog(payload) ?: false
            }

            if(shouldFlush) {
                flush()
            }
        }
    }

}
