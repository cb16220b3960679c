/*
 * Fills in the abstract DAO getters with lazily built instances. It also gives Room the hooks a
 * database class provides: the open delegate, an invalidation tracker and table clearing over
 * TABLES, and empty converter and auto-migration declarations.
 */
package fr.zenrevan.nrj.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.AppDatabaseOpenDelegate
import app.dratadex.DrataDexDao
import app.dratadex.DrataDexDaoImpl
import app.resume.DownloadDao
import app.resume.DownloadDaoImpl
import app.resume.ResumePointDao
import app.resume.ResumePointDaoImpl
import kotlin.reflect.KClass

/**
 * The database class Room's compiler would generate for [NrjRoomDatabase]; Room finds it by its
 * name. Its schema is [AppDatabaseOpenDelegate]'s.
 */
class NrjRoomDatabase_Impl : NrjRoomDatabase() {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still share a single DAO
     * bound to this database.
     */
    private val _downloadDao: DownloadDao by lazy { DownloadDaoImpl(this) }

    private val _resumePointDao: ResumePointDao by lazy { ResumePointDaoImpl(this) }

    private val _drataDexDao: DrataDexDao by lazy { DrataDexDaoImpl(this) }

    override fun downloadDao(): DownloadDao = _downloadDao

    override fun resumePointDao(): ResumePointDao = _resumePointDao

    override fun drataDexDao(): DrataDexDao = _drataDexDao

    /** Lets the open delegate start the invalidation tracker, which RoomDatabase keeps protected. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun createOpenDelegate(): RoomOpenDelegate = AppDatabaseOpenDelegate(this)

    /**
     * There are no shadow tables and no views. The tracker only knows the names in TABLES, so a
     * new entity table must be added there for its observers to be notified.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, emptyMap(), emptyMap(), *TABLES)

    override fun clearAllTables() {
        // false means no foreign keys have to be deferred while the listed tables are emptied.
        performClear(false, *TABLES)
    }

    /**
     * Each list is empty because no DAO needs a type converter instance supplied to the database
     * builder.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(DownloadDao::class to emptyList(), ResumePointDao::class to emptyList(), DrataDexDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = emptyList()

    private companion object {
        val TABLES = arrayOf("resume_point_table", "download_mixtape_table", "download_podcast_episode_table", "dratadex_table")
    }
}
