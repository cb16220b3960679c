/*
 * Declares the Room database holding only the recently-listened table at schema version 1, with
 * dates converted by DateConverter and the table reached through its dao.
 */
package fr.zenrevan.recentlylistened.persistence.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.DateConverter

/**
 * exportSchema false means Room writes no schema file at build time.
 */
@Database(entities = [RecentlyListenedEntity::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class RecentlyListenedRoomDatabase : RoomDatabase() {
    abstract fun recentlyListenedDao(): RecentlyListenedDao
}
