/*
 * Keeps the process-wide constants JSONObject that other code reads through typed get overloads.
 * init first loads the cached copy from SharedPreferences. It then resolves version, package name
 * and environment from a previously set BuildConfiguration or its arguments, builds the constants
 * URL and hands the request to ConstantsLoader. set flattens a server response into a fresh
 * object, swaps it in and flips isInitialized to true. setBuildConfiguration must run before init
 * to take effect, and setEnableGUID only supplies the fallback used when the constants lack
 * enable_guid.
 */
package com.fenvozo.base.constants

import android.content.Context

import com.fenvozo.base.ConstantsLoader
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get as getPref
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONException
import org.json.JSONObject

object Constants
{
    // Only set assigns true here, and callers see the flow read-only.
    private val mutableInitialized = MutableStateFlow(false)
    private val initialized: StateFlow<Boolean> = mutableInitialized.asStateFlow()
    val isInitialized: StateFlow<Boolean>
        get() = initialized

    private var enableGuid: Boolean = false
    private var buildConfiguration: BuildConfiguration? = null
    // set and loadConstantsFromStorage replace this object wholesale, while putZoneAtConstants
    // mutates it in place.
    var constants: JSONObject = JSONObject()

    // Any environment other than the four listed, including an empty string, maps to the last URL.
    private fun urlForEnvironment(env: String) = when(env)
    {
        "qa"      -> "https://api-qa-main-common.platform.example"
        "qa2"     -> "https://api-qa2-main-common.platform.example"
        "dev"     -> "https://api-dev-main-common.platform.example"
        "sandbox" -> "https://api-main-common.gateway.example"
        else      -> "https://api.platform.example"
    }

    // A stored value wins over the local flag: with cached {"enable_guid":true} and
    // setEnableGUID(false), this returns true.
    @JvmStatic
    fun getEnableGUID(): Boolean = get("enable_guid", enableGuid)

    fun setEnableGUID(enableGuid: Boolean)
    {
        this.enableGuid = enableGuid
    }

    // Both accessors get an explicit JVM name so their signatures don't clash with getEnableGUID
    // and setEnableGUID.
    var enableGUID: Boolean
        @JvmName("enableGUIDValue") get() = getEnableGUID()
        @JvmName("enableGUIDValue") set(value) = setEnableGUID(value)

    fun setBuildConfiguration(buildConfiguration: BuildConfiguration)
    {
        this.buildConfiguration = buildConfiguration
    }

    const val SharedPreferencesName = "com.fenvozo.base.constants"
    fun init(context: Context, packageName: String, environment: String, version: String? = null, listener: (Result) -> Unit)
    {
        // Load cached constants from storage first
        loadConstantsFromStorage(context)

        // A non-empty configured version wins, then the argument, then the app version. For
        // example, config null and argument "1.2" give "1.2", while both empty give
        // Utils.getAppVersion.
        val useVersion = if(buildConfiguration?.version.isNullOrEmpty() && version.isNullOrEmpty()){
            Utils.getAppVersion(context)
        }else if(!buildConfiguration?.version.isNullOrEmpty()) {
            buildConfiguration?.version
        }else{
            version
        }

        val usePackageName = if (buildConfiguration?.packageName.isNullOrEmpty()) {
            packageName
        } else {
            buildConfiguration?.packageName
        }

        // Only the configured environment is lowercased, so "QA" from the configuration becomes
        // "qa", but an argument is used as given.
        val useEnvironment = if (buildConfiguration?.environment.isNullOrEmpty()) {
            environment
        } else {
            buildConfiguration?.environment!!.lowercase()
        }

        // The meta-data com.fenvozo.constants_url, where the manifest sets it, points the SDK at another host.
        val defaultConstantsURL = Utils.getStringFromMetaData(context, "com.fenvozo.constants_url") ?: urlForEnvironment(useEnvironment)
        // When the configuration fixes the environment, a constants_url cached from earlier
        // constants is ignored.
        val constantsURL = if(buildConfiguration?.environment.isNullOrEmpty())
        {
            // A constants_url from the stored constants takes precedence
            get("constants_url", defaultConstantsURL)
        } else {
            defaultConstantsURL
        }
        // Fall back to the stored nation when the device country is missing or numeric
        val url = constantsURL + "/ssg/access/clients/sdk/$useVersion/$usePackageName" +
                "?policy_grp=mobilesdk&client_lang=${Localization.getLanguageString(context)}&device_nation=${Locale.getDefault().country?.takeIf { it.isNotEmpty() }?.let {
                    if (it.lowercase(Locale.getDefault()) == "null" || Regex("[0-9]{3}").findAll(it).count() > 0) { get("nation", "KR") } else { it }
                } ?: get("nation", "KR")}&game_version=$useVersion"

        // The timeout comes from the cached constants loaded at the top of init, which is why
        // loading must happen first.
        val request = Request(
            url = url,
            method = HttpMethod.GET,
            timeout = get("initialize_timeout_sec", 10),
        ).setModule("Base").setVersion("2.9.0")
        val initCallback = ConstantsLoader(listener, useEnvironment, context)
        Network.performRequest(request, listener = initCallback)
    }

    operator fun get(key: String, defaultValue: String): String = constants.optString(key, defaultValue)

    operator fun get(key: String, defaultValue: Boolean): Boolean = constants.optBoolean(key, defaultValue)

    operator fun get(key: String, defaultValue: Int): Int = constants.optInt(key, defaultValue)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T = when (defaultValue) {
        is Boolean -> get(key, defaultValue as Boolean)
        is Int -> get(key, defaultValue as Int)
        else -> get(key, defaultValue.toString())
    } as T

    /**
     * Flattens the server response into the constants object and marks the constants as initialized.
     */
    internal fun set(context: Context, json: JSONObject)
    {
        try {
            // Building into a new object means a JSONException partway through leaves the previous
            // constants and isInitialized untouched.
            val newConstants = JSONObject()
            val value = json.getJSONObject("value")
            val categories = value.getJSONObject("categories")
            // Same-named keys overwrite earlier ones, so a key present in a category and in gds
            // ends up with the gds value.
            for (category in categories.keys()) {
                val categoryObj = categories.getJSONObject(category)
                for (key in categoryObj.keys()) {
                    newConstants.put(key, categoryObj.get(key))
                }
            }
            val gds = value.getJSONObject("gds")
            for (key in gds.keys()) {
                newConstants.put(key, gds.get(key))
            }
            // A missing ip makes value.get throw, which aborts the whole update; otherwise ip is
            // stored both inside gds and at top level.
            gds.put("ip", value.get("ip"))
            newConstants.put("gds", gds)
            newConstants.put("ip", value.get("ip"))
            val serviceRegion = value.optString("service_region", "global")
            newConstants.put("service_region", serviceRegion)
            // "vn" gives STC_REMO_VN, and anything else, including the default "global", gives
            // STC_REMO.
            newConstants.put("viewarea_id", if (serviceRegion == "vn") "STC_REMO_VN" else "STC_REMO")
            // Missing exchanges or notice info is skipped silently, leaving update_config and
            // maintenance_config absent.
            val gameNoticeInfo = json.optJSONObject("exchanges")?.optJSONObject("game_notice_info")
            if (gameNoticeInfo != null && gameNoticeInfo.has("value")) {
                val noticeValue = gameNoticeInfo.getJSONObject("value")
                if (noticeValue.has("game_update")) {
                    newConstants.put("update_config", noticeValue.getJSONObject("game_update"))
                }
                if (noticeValue.has("game_notice")) {
                    newConstants.put("maintenance_config", noticeValue.getJSONObject("game_notice"))
                }
            }
            // This is read from the old constants before the swap, so a previously stored
            // enable_guid still overrides setEnableGUID.
            newConstants.put("enable_guid", getEnableGUID())
            val runningPlatformType = Utils.getRunningPlatformType(context)
            if (runningPlatformType != null) {
                newConstants.put("runningPlatformType", runningPlatformType)
            }
            // On GPG_PC fixed values override the manifest; elsewhere each meta-data flag defaults
            // to true.
            if (runningPlatformType == "GPG_PC") {
                newConstants.put("enable_action_view", true)
                newConstants.put("enable_file_upload", false)
            } else {
                newConstants.put("enable_action_view",
                    Utils.getBooleanFromMetaData(context, "com.fenvozo.config.enable_action_view", true))
                newConstants.put("enable_file_upload",
                    Utils.getBooleanFromMetaData(context, "com.fenvozo.config.enable_file_upload", true))
            }
            constants = newConstants
            // The flag is raised only after the swap, so collectors observe the new constants.
            mutableInitialized.value = true
            // Absent timeout_sec keeps the current default timeout.
            Request.defaultTimeoutSec = get("timeout_sec", Request.defaultTimeoutSec)
        } catch (e: JSONException) {
            // The error is only logged; nothing is rethrown and no listener is called from here.
            Logger.trace(LogLevel.ERROR, "Constants.set", throwable = e)
        }
    }

    internal fun saveConstantsInStorage(context: Context, constantsString: String)
    {
        val sharedPrefs = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
        // This uses the same private preferences file and "constants" key that
        // loadConstantsFromStorage reads.
        sharedPrefs.put(context, "constants", constantsString)
    }

    internal fun putZoneAtConstants(zone: String)
    {
        // This entry lives only in the current object and is lost when set or
        // loadConstantsFromStorage replaces it.
        constants.put("environment", zone)
    }

    internal fun loadConstantsFromStorage(context: Context)
    {
        val sharedPrefs = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
        // A missing, unparsable or non-String cached value all end with empty constants, replacing
        // whatever was held before.
        var constantsObj: JSONObject? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val cachedConstantsString = sharedPrefs.getPref(context, "constants", null as? String)
            if (cachedConstantsString != null) {
                constantsObj = JSONObject(cachedConstantsString)
            }
        } catch (_: JSONException) {
            constantsObj = null
        } catch (_: ClassCastException) {
            constantsObj = null
        }

        constants = constantsObj ?: JSONObject()
    }
}
