/*
 * Room database holding only the sdk_logs table, built once per process as a lazily created
 * singleton that hands out the log DAO.
 */
package com.fenvozo.base.log.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [LogEntity::class], version = 1, exportSchema = false)
internal abstract class SdkLogDatabase: RoomDatabase() {
    abstract fun sdkLogDao(): LogDao

    companion object{
        @Volatile
        private var INSTANCE: SdkLogDatabase? = null

        fun getInstance(context: Context):SdkLogDatabase{
            // Double-checked locking: the volatile read skips the lock once built, and the second
            // check inside the lock stops two threads from building two databases.
            return INSTANCE ?: synchronized(this){
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    SdkLogDatabase::class.java,
                    "sdk_log.db"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
