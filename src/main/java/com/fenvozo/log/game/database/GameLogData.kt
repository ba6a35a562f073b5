/*
 * Room row that holds one game log in encrypted form: from encrypts the plain string with
 * Utils.encryptByAES, and getData decrypts it back, so both need a Context.
 */
package com.fenvozo.log.game.database

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvozo.log.Utils

/**
 * GameLogData entity to save received game logs to Room DB
 */
@Entity
data class GameLogData(
    @ColumnInfo(name = "data")
    val encryptedData: String,
) {
    /**
     * Left at 0, this lets Room assign the next row id on insert.
     */
    @ColumnInfo(name = "row_id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    fun getData(context: Context): String = Utils.decryptByAES(context, encryptedData)

    companion object {
        fun from(
            context: Context,
            data: String,
        ) = GameLogData(Utils.encryptByAES(context, data))
    }
}
