/*
 * Stores log text as AES-encrypted files in the app's private files directory and reads it back
 * decrypted through Utils with the same Context. A path returned by saveLogFile is what
 * readLogFromFile and deleteLogFile expect.
 */
package com.fenvozo.base.log

import android.content.Context
import com.fenvozo.base.util.Utils
import java.io.File
import java.util.UUID

internal class LogFileStorage(
    private val context: Context
) {
    fun saveLogFile(logString: String): String? {
        val encryptedLog = Utils.encryptByAES(context, logString)
        // The millisecond timestamp plus a random UUID keeps two saves in the same millisecond
        // from writing to one file.
        val fileName = "sdk_log_${System.currentTimeMillis()}_${UUID.randomUUID()}.log"
        val file = File(context.filesDir, fileName)

        file.writeText(encryptedLog)

        return if (file.exists()) {
            file.absolutePath
        } else {
            null
        }
    }

    /**
     * Returns false for a null or missing path, so callers can pass whatever path they stored.
     */
    fun deleteLogFile(path: String?): Boolean {
        if (path == null) {
            return false
        }

        val file = File(path)
        if (file.exists().not()) {
            return false
        }

        return file.delete()
    }
    
    fun readLogFromFile(path: String): String? {
        val file = File(path)
        val log = file.readText()

        return Utils.decryptByAES(context, log)
    }
}
