/*
 * Fetches a module's build-info file and keeps its string resources in the app cache. load builds
 * a build-info URL from Constants and, on a background thread, sends the request to
 * BuildInfoHandler along with this instance, the language and a UI-thread forwarder for the
 * listener. The internal helpers read and write cache files whose paths are built only from
 * moduleName, version and cachePath. load or update must set those three fields before any helper
 * runs. update skips the network and parses the strings.xml that is already extracted.
 */
package com.fenvozo.base.resources

import android.content.Context
import com.fenvozo.base.BuildInfoHandler
import com.fenvozo.base.MapCallback
import com.fenvozo.base.MapForwarder
import com.fenvozo.base.UiThreadDispatcher
import com.fenvozo.base.ResourcesZipWriter
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.toMap
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

internal class Resources {

    /**
     * Together with version and cachePath, this names every cached file. For example, cachePath
     * /c, module m and version 1 give /c/m-1.zip, /c/m-1-build_info.json and the extracted folder
     * /c/m.
     */
    var moduleName: String = ""
    var version: String = ""
    var cachePath: String = ""

    fun load(
        context: Context,
        moduleName: String,
        version: String,
        language: String,
        listener: (Result, Map<String, String>) -> Unit,
    ) {
        // Without a cache directory no path can be built, so the call reports a canceled result
        // with an empty map and leaves the fields unchanged.
        if (context.cacheDir == null) {
            listener(Result.getCanceledResult(), mapOf())
            return
        }

        // The listener is widened to the Map<*, *> signature that UiThreadDispatcher takes.
        @Suppress("UNCHECKED_CAST") val forwarder = UiThreadDispatcher(listener as (Result, Map<*, *>) -> Unit)

        // These are set before the background work starts, so the handler that receives this
        // instance builds its paths from this call's arguments.
        this.moduleName = moduleName
        this.version = version
        this.cachePath = context.cacheDir.path


        ThreadHelper.runOnDefaultThread {
            // The first buffer builds the id: service_id "s", module "m" and version "1" give
            // "s-aos-m-1". The outer buffer then appends it, giving
            // <base>/live/application_no/resource/s-aos-m-1/m-build_info.json.
            val buildInfoUrl = StringBuffer().run {
                append(Constants.get("service_id", ""))
                    .append("-")
                    .append("aos")
                    .append("-")
                    .append(moduleName)
                    .append("-")
                    .append(version)

                val id = toString()
                StringBuffer().run {
                    // The fallback URL is evaluated as an argument even when resources_url is set.
                    append(Constants.get("resources_url", getDefaultResourceDownUrl()))
                        .append("/")
                        .append(Constants.get("environment", "live"))
                        .append("/")
                        .append("application_no")
                        .append("/")
                        .append("resource")
                        .append("/")
                        .append(id)
                        .append("/")
                        .append(moduleName)
                        .append("-")
                        .append("build_info")
                        .append(".")
                        .append("json")

                    toString()
                }
            }

            // The response and any listener call go through BuildInfoHandler, which gets this
            // instance so it can use the file helpers below.
            Network.performRequest(
                Request(
                    buildInfoUrl,
                    HttpMethod.GET
                ),
                true,
                BuildInfoHandler(
                    forwarder,
                    this@Resources,
                    language
                )
            )
        }
    }

    /**
     * This runs synchronously on the caller's thread. Language "EN" reads
     * <cache>/m/values-en/strings.xml, because the language is lowercased.
     */
    fun update(
        context: Context,
        moduleName: String,
        version: String,
        language: String,
        listener: (Map<String, String>) -> Unit,
    ) {
        @Suppress("UNCHECKED_CAST") val result = MapCallback(listener as (Map<*, *>) -> Unit)

        this.moduleName = moduleName
        this.version = version
        this.cachePath = context.cacheDir.path

        MapForwarder(
            mapCallback = result
        ).invoke(
            Utils.convertStringResourceXmlToMap(
                File(
                    "$cachePath/$moduleName/values-${language.lowercase()}/strings.xml"
                )
            )
        )
    }

    /**
     * ResourcesZipWriter receives this instance, so the response is handled against the paths of
     * the current moduleName and version.
     */
    internal fun downloadZipFile(url: String, listener: (Result) -> Unit) {
        Network.performRequest(
            Request(
                url,
                HttpMethod.GET
            ),
            true,
            ResourcesZipWriter(
                listener,
                this
            )
        )
    }

    /**
     * The two files are compared as maps, so key order and whitespace in the JSON text do not
     * matter. A missing or empty saved file counts as not latest.
     */
    internal fun isLatestBuildInfo(buildInfo: JSONObject): Boolean {
        val file = File("$cachePath/$moduleName-$version-build_info.json")
        if (file.exists()) {
            val savedBuildInfo = file.readText()
            if (savedBuildInfo.isNotEmpty()) {
                return JSONObject(savedBuildInfo).toMap() == buildInfo.toMap()
            }
        }
        return false
    }

    internal fun parseResourceXml(language: String, listener: (Map<String, String>) -> Unit) {
        val file = File("$cachePath/$moduleName/values-${language.lowercase()}/strings.xml")
        listener(Utils.convertStringResourceXmlToMap(file))
    }

    /**
     * Only the extracted module folder is removed. The zip and build-info files sit beside it and
     * are kept.
     */
    internal fun removePreviousResources() {
        File("$cachePath/$moduleName").deleteRecursively()
    }

    /**
     * unzip opens this same path.
     */
    internal fun resourcesZipFilePath(): String {
        return "$cachePath/$moduleName-$version.zip"
    }

    /**
     * This replaces the file that isLatestBuildInfo compares against on later loads.
     */
    internal fun saveBuildInfoFile(bytes: ByteArray) {
        val file = File("$cachePath/$moduleName-$version-build_info.json")
        file.delete()
        file.writeBytes(bytes)
    }

    // Extracts the downloaded archive into the cache directory, then deletes the archive
    internal fun unzip() {
        ZipFile("$cachePath/$moduleName-$version.zip").use { zipFile ->
            val cacheRoot = File(cachePath).canonicalPath + File.separator
            for (entry in zipFile.entries().asSequence()) {
                // Entry names resolve against cachePath. For example, "m/values-en/strings.xml"
                // lands at the path that parseResourceXml and update read.
                val target = File(cachePath, entry.name)
                // Skip entries whose path leads outside the cache directory
                if (!target.canonicalPath.startsWith(cacheRoot)) {
                    // cacheRoot ends in a separator, so a sibling such as /cache2 fails the prefix
                    // test against /cache/. An entry "../x" is dropped without error.
                    continue
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parents are created here because a file entry can come before, or without,
                    // its directory entry.
                    target.parentFile?.mkdirs()
                    zipFile.getInputStream(entry).use { input ->
                        FileOutputStream(target).use { output ->
                            input.copyTo(output)
                        }
                    }
                }
            }
            // The archive is deleted only after every entry is written. If extraction throws, the
            // zip stays in the cache.
            File("$cachePath/$moduleName-$version.zip").delete()
        }
    }

    companion object {
        private fun getDefaultResourceDownUrl(): String {
            // Any environment other than dev, qa or qa2, including the default "live", uses the
            // live host.
            return when(Constants.get("environment", "live")) {
                "dev" -> "http://resources-dev.example"
                "qa" -> "http://resources-qa.example"
                "qa2" -> "http://resources-qa2.example"
                else -> "http://resources.example"
            }
        }
    }
}
