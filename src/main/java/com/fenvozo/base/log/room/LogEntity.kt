/*
 * Room row for one stored log line, with an optional file path and content and a required
 * timestamp; the database assigns the id on insert and equality uses only that id.
 */
package com.fenvozo.base.log.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because id sits in the class body, not the constructor, the data class copy() returns an entity
 * with id 0.
 */
@Entity(tableName = "sdk_logs")
internal data class LogEntity(
    @ColumnInfo(name = "file_path")
    val filePath: String? = null,
    @ColumnInfo(name = "content")
    val content: String? = null,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long
){
    /**
     * Zero means not yet inserted; with autoGenerate Room treats 0 as unset and assigns a fresh
     * id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    // Identity is determined by the database id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntity) return false
        // Two entities that are not yet inserted both have id 0, so they compare equal whatever
        // their content.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object{
        /**
         * Builds an entity with id 0, ready for insert.
         */
        fun create(
            filePath: String? = null,
            content: String?=null,
            timestamp: Long
        ): LogEntity{
            return LogEntity(
                filePath = filePath,
                content = content,
                timestamp = timestamp
            )
        }
    }
}
