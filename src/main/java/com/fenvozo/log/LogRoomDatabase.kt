/*
 * Room database named log_database that exposes PlatformLogDao and is shared as one process-wide
 * instance through getDatabase. Schema version 2 adds game_log_table and version 3 drops it again,
 * so a database upgraded from 1 to 3 runs both migrations in order and ends up without that table.
 */
package com.fenvozo.log

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fenvozo.log.room.PlatformLogDao

abstract class LogRoomDatabase : RoomDatabase() {
    // note: you should add interface here to let room can implement them.
    abstract fun logDao(): PlatformLogDao

    companion object {
        private val MIGRATION_1_2 = object: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                        |CREATE TABLE IF NOT EXISTS `game_log_table` (
                        |    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        |    `data` TEXT NOT NULL
                        |)
                    """.trimMargin()
                )
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                        |DROP TABLE IF EXISTS `game_log_table`
                    """.trimMargin()
                )
            }
        }

        /**
         * Volatile so that a thread which skips the lock still sees a fully built instance.
         */
        @Volatile
        private var INSTANCE: LogRoomDatabase? = null
        fun getDatabase(context: Context): LogRoomDatabase {
            // Build the database once and reuse the cached instance
            return INSTANCE ?: synchronized(this) {
                // Checked again inside the lock, so two threads that both saw null do not build
                // two databases.
                INSTANCE?.let { return it }
                // Uses the application context, so the cached database holds no Activity.
                val instance = Room.databaseBuilder<LogRoomDatabase>(
                    context.applicationContext,
                    LogRoomDatabase::class.java,
                    "log_database"
                )
                    .addMigrations(
                        MIGRATION_1_2,
                        MIGRATION_2_3
                    )
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
