/*
 * Room database with a single GameLogData table, built once per process and shared through
 * getDatabase.
 */
package com.fenvozo.log.game.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [GameLogData::class], version = 1, exportSchema = false)
internal abstract class GameLogDatabase : RoomDatabase() {
    abstract fun gameLogDao(): GameLogDao

    companion object {
        @Volatile
        private var INSTANCE: GameLogDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database exists, and
         * the second check inside synchronized stops two racing threads from building two
         * instances.
         */
        fun getDatabase(context: Context): GameLogDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance =
                        Room.databaseBuilder(
                            context.applicationContext,
                            GameLogDatabase::class.java,
                            "game_log_database",
                        ).build()
                    INSTANCE = instance
                    instance
                }
            }
    }
}
