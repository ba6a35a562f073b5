/*
 * Writes a successful response body to the resources zip path, then reports the result. A failure
 * skips the write and is passed through as it came.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.resources.Resources
import com.fenvozo.base.result.Result
import org.json.JSONException
import java.io.File
import java.io.IOException

internal class ResourcesZipWriter(
    private val callback: (Result) -> Unit,
    private val resources: Resources
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful()) {
            callback(result)
        } else {
            try {
                File(resources.resourcesZipFilePath()).writeBytes(response!!.body)
                // The callback runs only after the bytes are written, so the file exists when it
                // fires.
                callback(result)
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()))
            } catch (e: IOException) {
                // A write failure becomes a server error with code -1, so the callback is still
                // reached.
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        }
    }
}
