/*
 * Room row in log_table holding one log string AES-encrypted in column data; from encrypts through
 * Utils and getData decrypts it the same way.
 */
package com.fenvozo.log.room

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvozo.log.Utils

@Entity(tableName = "log_table")
data class PlatformLogData(
    @ColumnInfo(name = "data")
    val encryptedData: String
) {
    /**
     * Room assigns the id on insert because it is left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    fun getData(context: Context): String {
        return Utils.decryptByAES(context, encryptedData)
    }

    companion object {
        fun from(context: Context, data: String): PlatformLogData {
            return PlatformLogData(Utils.encryptByAES(context, data))
        }
    }
}
