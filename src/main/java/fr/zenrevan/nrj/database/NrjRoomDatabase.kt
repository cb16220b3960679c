package fr.zenrevan.nrj.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.DateConverter
import app.resume.DownloadDao
import app.resume.ResumePointDao
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrj.database.entity.ResumePointEntity

/**
 * The app's database: resume points and downloaded episodes and mixtapes.
 */
@Database(
    entities = [ResumePointEntity::class, DownloadedMixtapeEntity::class, DownloadedPodcastEpisodeEntity::class],
    version = 9,
    exportSchema = false
)
@TypeConverters(DateConverter::class)
abstract class NrjRoomDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao

    abstract fun resumePointDao(): ResumePointDao
}
