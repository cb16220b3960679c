/*
 * Gives Room the concrete database: it creates and drops the one table, writes the identity hash
 * to room_master_table, checks on open that the table's columns match the entity, and hands out a
 * single dao. Room runs the open delegate when it opens a connection: createAllTables on a new
 * file, onValidateSchema to compare the expected and found table, and onOpen to start the
 * invalidation tracker. The same hash is passed as the identity and legacy hash and stored in the
 * master table, so Room can tell whether a file matches this schema.
 */
package fr.zenrevan.recentlylistened.persistence.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * The database class Room's compiler would generate for [RecentlyListenedRoomDatabase]; Room
 * finds it by its name.
 */
class RecentlyListenedRoomDatabase_Impl : RecentlyListenedRoomDatabase() {

    /**
     * Built on first use and reused afterwards, so every caller of recentlyListenedDao shares one
     * dao.
     */
    private val dao: RecentlyListenedDao by lazy { RecentlyListenedDao_Impl(this) }

    override fun recentlyListenedDao(): RecentlyListenedDao = dao

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // The column types, nullability and key here must match what onValidateSchema expects,
            // or opening reports a mismatch.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS `recently_listened_table` " +
                    "(`radio_id` TEXT NOT NULL, `last_played_date` INTEGER, PRIMARY KEY(`radio_id`))",
            )
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Room reads the hash from row 42; INSERT OR REPLACE keeps a single such row when
            // tables are created again.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        // Room calls this when it recreates the schema destructively; only the app table is
        // dropped.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `recently_listened_table`")
        }

        override fun onCreate(connection: SQLiteConnection) = Unit

        // Starts the invalidation tracker on every open, so queries observing the table learn of
        // its changes.
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

        override fun onPreMigrate(connection: SQLiteConnection) {
            // Room's standard step before any migration runs.
            dropFtsSyncTriggers(connection)
        }

        override fun onPostMigrate(connection: SQLiteConnection) = Unit

        // radio_id is expected as TEXT NOT NULL at primary key position 1, last_played_date as
        // nullable INTEGER outside the key (0); any other column set fails with both descriptions
        // in the message.
        override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
            val columns = mapOf(
                "radio_id" to TableInfo.Column("radio_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
                "last_played_date" to TableInfo.Column("last_played_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            )
            val expected = TableInfo("recently_listened_table", columns, emptySet(), emptySet())
            // Reads the table as it exists in the opened file, to compare with the expected one.
            val existing = TableInfo.read(connection, "recently_listened_table")
            if (expected != existing) {
                return RoomOpenDelegate.ValidationResult(
                    false,
                    "recently_listened_table(RecentlyListenedEntity).\n Expected:\n$expected\n Found:\n$existing",
                )
            }
            return RoomOpenDelegate.ValidationResult(true, null)
        }
    }

    /**
     * Tracks only recently_listened_table, with no shadow tables or views.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, emptyMap(), emptyMap(), "recently_listened_table")

    override fun clearAllTables() {
        // false: the table has no foreign keys to handle while clearing.
        performClear(false, "recently_listened_table")
    }

    /**
     * The dao builds its own DateConverter, so it asks Room to supply none.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(RecentlyListenedDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    /**
     * No auto migrations exist at version 1.
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = emptyList()

    private companion object {
        // Written to room_master_table by createAllTables and given as both hashes to the open
        // delegate.
        const val IDENTITY_HASH = "6f1c2a9d4b7e3f0a8c5d2e1b9a7f4c3d"
    }
}
