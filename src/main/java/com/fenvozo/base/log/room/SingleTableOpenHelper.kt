package com.fenvozo.base.log.room

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The open helper of a Room database (version 1) holding one table: it creates the table and Room's
 * master table with [identityHash], drops the table, checks its columns on open and hands the
 * opened database to [onOpen].
 */
internal fun singleTableOpenHelper(
    config: DatabaseConfiguration,
    table: String,
    createTable: String,
    columns: Set<String>,
    identityHash: String,
    onOpen: (SupportSQLiteDatabase) -> Unit
): SupportSQLiteOpenHelper {
    val delegate = object : RoomOpenHelper.Delegate(1) {
        override fun createAllTables(db: SupportSQLiteDatabase) {
            db.execSQL(createTable)
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", arrayOf(identityHash))
        }

        override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `$table`")

        override fun onCreate(db: SupportSQLiteDatabase) {}

        override fun onOpen(db: SupportSQLiteDatabase) = onOpen(db)

        override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val found = TableInfo.read(db, table)
            val valid = found.columns.keys == columns
            return RoomOpenHelper.ValidationResult(valid, if (valid) null else "$table found: $found")
        }
    }
    val callback = RoomOpenHelper(config, delegate, identityHash, identityHash)
    return config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
    )
}
