/*
 * Declares the Room database over the four entity tables, with Date fields stored through
 * DateConverter and one accessor per DAO. NrjRoomDatabase_Impl supplies the concrete class.
 */
package fr.zenrevan.nrj.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.DateConverter
import app.dratadex.DrataDexDao
import app.resume.DownloadDao
import app.resume.ResumePointDao
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrj.database.entity.DrataDexEntity
import fr.zenrevan.nrj.database.entity.ResumePointEntity

/**
 * The app's database: resume points, downloaded episodes and mixtapes, and the listening history.
 */
@Database(
    entities = [ResumePointEntity::class, DownloadedMixtapeEntity::class, DownloadedPodcastEpisodeEntity::class, DrataDexEntity::class],
    version = 9,
    exportSchema = false
)
@TypeConverters(DateConverter::class)
abstract class NrjRoomDatabase : RoomDatabase() {
    /**
     * The implementing class builds each DAO on its first call and returns that same instance
     * afterwards.
     */
    abstract fun downloadDao(): DownloadDao

    abstract fun resumePointDao(): ResumePointDao

    abstract fun drataDexDao(): DrataDexDao
}
