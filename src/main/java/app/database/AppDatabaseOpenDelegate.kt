/*
 * Builds, tears down and checks the SQLite schema of a Room database made of four tables:
 * resume_point_table, download_mixtape_table, download_podcast_episode_table and dratadex_table.
 * On a fresh file Room calls createAllTables. After an upgrade it runs onPreMigrate, then the
 * migrations, then onValidateSchema, which compares each live table with a hand-built TableInfo.
 * The column lists in createAllTables and onValidateSchema describe the same tables. A change made
 * to one and not the other makes validation fail. onOpen hands every opened connection to the
 * database object.
 */
package app.database

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import fr.zenrevan.nrj.database.NrjRoomDatabase_Impl

/**
 * The first constructor argument is the schema version. The first hash is the same string that
 * createAllTables writes into room_master_table, which Room reads back when it opens an existing
 * file.
 */
class AppDatabaseOpenDelegate(
    val database: NrjRoomDatabase_Impl,
) : RoomOpenDelegate(9, "5978195cbe28d3ce5a9638a2edbb93c3", "afa81a1f12e609d62841d4aeb36e7e5e") {
    /**
     * Every statement uses IF NOT EXISTS, so a table already in the file is left as it is even if
     * its columns differ. Any such difference is only caught later by onValidateSchema.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // episode_id is the only primary key, so a row exists per episode whatever its user_id.
        // The columns declared without NOT NULL, such as resume_position_ms, are the ones that may
        // hold null.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `resume_point_table` " +
                "(`episode_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `resume_position_ms` INTEGER, " +
                "`fully_played` INTEGER NOT NULL, `duration_ms` INTEGER, `last_played_date` INTEGER, " +
                "`is_pending` INTEGER NOT NULL, PRIMARY KEY(`episode_id`))",
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `download_mixtape_table` " +
                "(`id` INTEGER NOT NULL, `download_date` INTEGER, `metadata` TEXT NOT NULL, " +
                "`mixTapetype` TEXT NOT NULL, `mixTapeid` INTEGER NOT NULL, `mixTapeanalyticId` TEXT, " +
                "`mixTapeartworkImage` TEXT, `mixTapedurationMs` REAL NOT NULL, `mixTapereleaseDate` INTEGER NOT NULL, " +
                "`mixTapebrandRef` TEXT NOT NULL, `mixTapename` TEXT NOT NULL, `mixTapedescription` TEXT, `mixTapebrand` TEXT, " +
                "PRIMARY KEY(`id`))",
        )
        // Durations here are stored as REAL, while resume_point_table keeps duration_ms as
        // INTEGER.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `download_podcast_episode_table` " +
                "(`id` INTEGER NOT NULL, `podcastId` INTEGER NOT NULL, `download_date` INTEGER, " +
                "`episodetype` TEXT NOT NULL, `episodeid` INTEGER NOT NULL, `episodeanalyticId` TEXT, " +
                "`episodename` TEXT NOT NULL, `episodedescription` TEXT, `episodedurationMs` REAL NOT NULL, " +
                "`episoderesumePoint` TEXT, `episodepodcastRef` TEXT NOT NULL, `episodeartworkImage` TEXT, " +
                "`episodestreamUrl` TEXT NOT NULL, `episodereleaseDate` INTEGER NOT NULL, " +
                "`episodepodcast` TEXT, PRIMARY KEY(`id`))",
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `dratadex_table` " +
                "(`radio_id` INTEGER NOT NULL, `webradio` TEXT NOT NULL, `listened_date` INTEGER, " +
                "PRIMARY KEY(`radio_id`))",
        )
        // room_master_table holds the identity hash, and dropAllTables leaves it in place.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                "identity_hash TEXT)",
        )
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running createAllTables
        // again overwrites the stored hash instead of adding a second row.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, " +
                "'5978195cbe28d3ce5a9638a2edbb93c3')",
        )
    }

    /**
     * Drops only the four data tables. IF EXISTS lets it run on a file where some of them were
     * never created.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `resume_point_table`")
        connection.execSQL("DROP TABLE IF EXISTS `download_mixtape_table`")
        connection.execSQL("DROP TABLE IF EXISTS `download_podcast_episode_table`")
        connection.execSQL("DROP TABLE IF EXISTS `dratadex_table`")
    }

    override fun onCreate(connection: SQLiteConnection) = Unit

    /**
     * Each time a connection opens, it is passed to the database's invalidation tracker, which
     * Room uses to notice writes to the tables that observed queries read.
     */
    override fun onOpen(connection: SQLiteConnection) = database.initInvalidationTracker(connection)

    /**
     * Runs before any migration. dropFtsSyncTriggers removes Room's FTS content sync triggers, and
     * none of the four tables created here is an FTS table.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) = Unit

    // Compares the expected schema of each table with the one found in the database.
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // TableInfo.Column takes name, type, not-null flag, primary key position and default
        // value. Position 1 marks the single key column and 0 every other column. For example,
        // episode_id gets ("INTEGER", true, 1) to match INTEGER NOT NULL with PRIMARY
        // KEY(`episode_id`).
        val resumePointColumns =
            mutableMapOf<String, TableInfo.Column>().apply {
                put("episode_id", TableInfo.Column("episode_id", "INTEGER", true, 1, null, 1))
                put("user_id", TableInfo.Column("user_id", "INTEGER", true, 0, null, 1))
                // resume_position_ms is declared without NOT NULL, so its flag is false. Setting
                // it to true would fail against every file built by createAllTables.
                put("resume_position_ms", TableInfo.Column("resume_position_ms", "INTEGER", false, 0, null, 1))
                put("fully_played", TableInfo.Column("fully_played", "INTEGER", true, 0, null, 1))
                put("duration_ms", TableInfo.Column("duration_ms", "INTEGER", false, 0, null, 1))
                put("last_played_date", TableInfo.Column("last_played_date", "INTEGER", false, 0, null, 1))
                put("is_pending", TableInfo.Column("is_pending", "INTEGER", true, 0, null, 1))
            }
        // Empty sets state that this table is expected to have no foreign keys and no indices.
        val resumePointForeignKeys = mutableSetOf<TableInfo.ForeignKey>()
        val resumePointIndices = mutableSetOf<TableInfo.Index>()
        val resumePointExpected =
            TableInfo(
                "resume_point_table",
                resumePointColumns,
                resumePointForeignKeys,
                resumePointIndices,
            )
        // TableInfo.read queries the live table through the connection. A missing table yields no
        // columns, so the comparison below fails and the Found part of the message is empty.
        val resumePointExisting = TableInfo.read(connection, "resume_point_table")
        // Returns at the first table that differs, so later tables are not checked and one failure
        // reports only one table. Room fails the open or migration with this message when the
        // result is false.
        if (!resumePointExpected.equals(resumePointExisting)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "resume_point_table(fr.zenrevan.nrj.database.entity.ResumePointEntity).\n" +
                    " Expected:\n" +
                    resumePointExpected +
                    "\n" +
                    " Found:\n" +
                    resumePointExisting,
            )
        }
        val mixTapeColumns =
            mutableMapOf<String, TableInfo.Column>().apply {
                put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                put("download_date", TableInfo.Column("download_date", "INTEGER", false, 0, null, 1))
                put("metadata", TableInfo.Column("metadata", "TEXT", true, 0, null, 1))
                put("mixTapetype", TableInfo.Column("mixTapetype", "TEXT", true, 0, null, 1))
                put("mixTapeid", TableInfo.Column("mixTapeid", "INTEGER", true, 0, null, 1))
                put("mixTapeanalyticId", TableInfo.Column("mixTapeanalyticId", "TEXT", false, 0, null, 1))
                put("mixTapeartworkImage", TableInfo.Column("mixTapeartworkImage", "TEXT", false, 0, null, 1))
                // mixTapedurationMs is REAL NOT NULL in createAllTables, which gives type REAL and
                // a true not-null flag here.
                put("mixTapedurationMs", TableInfo.Column("mixTapedurationMs", "REAL", true, 0, null, 1))
                put("mixTapereleaseDate", TableInfo.Column("mixTapereleaseDate", "INTEGER", true, 0, null, 1))
                put("mixTapebrandRef", TableInfo.Column("mixTapebrandRef", "TEXT", true, 0, null, 1))
                put("mixTapename", TableInfo.Column("mixTapename", "TEXT", true, 0, null, 1))
                put("mixTapedescription", TableInfo.Column("mixTapedescription", "TEXT", false, 0, null, 1))
                put("mixTapebrand", TableInfo.Column("mixTapebrand", "TEXT", false, 0, null, 1))
            }
        val mixTapeForeignKeys = mutableSetOf<TableInfo.ForeignKey>()
        val mixTapeIndices = mutableSetOf<TableInfo.Index>()
        val mixTapeExpected =
            TableInfo(
                "download_mixtape_table",
                mixTapeColumns,
                mixTapeForeignKeys,
                mixTapeIndices,
            )
        // The same read-and-compare step as for resume_point_table, run only when that table
        // already matched.
        val mixTapeExisting = TableInfo.read(connection, "download_mixtape_table")
        if (!mixTapeExpected.equals(mixTapeExisting)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "download_mixtape_table(fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity).\n" +
                    " Expected:\n" +
                    mixTapeExpected +
                    "\n" +
                    " Found:\n" +
                    mixTapeExisting,
            )
        }
        val downloadPodcastEpisodeColumns =
            mutableMapOf<String, TableInfo.Column>().apply {
                put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                put("podcastId", TableInfo.Column("podcastId", "INTEGER", true, 0, null, 1))
                put("download_date", TableInfo.Column("download_date", "INTEGER", false, 0, null, 1))
                put("episodetype", TableInfo.Column("episodetype", "TEXT", true, 0, null, 1))
                put("episodeid", TableInfo.Column("episodeid", "INTEGER", true, 0, null, 1))
                put("episodeanalyticId", TableInfo.Column("episodeanalyticId", "TEXT", false, 0, null, 1))
                put("episodename", TableInfo.Column("episodename", "TEXT", true, 0, null, 1))
                put("episodedescription", TableInfo.Column("episodedescription", "TEXT", false, 0, null, 1))
                put("episodedurationMs", TableInfo.Column("episodedurationMs", "REAL", true, 0, null, 1))
                // episoderesumePoint is a nullable TEXT column of this table and is checked
                // separately from resume_point_table.
                put("episoderesumePoint", TableInfo.Column("episoderesumePoint", "TEXT", false, 0, null, 1))
                put("episodepodcastRef", TableInfo.Column("episodepodcastRef", "TEXT", true, 0, null, 1))
                put("episodeartworkImage", TableInfo.Column("episodeartworkImage", "TEXT", false, 0, null, 1))
                put("episodestreamUrl", TableInfo.Column("episodestreamUrl", "TEXT", true, 0, null, 1))
                put("episodereleaseDate", TableInfo.Column("episodereleaseDate", "INTEGER", true, 0, null, 1))
                put("episodepodcast", TableInfo.Column("episodepodcast", "TEXT", false, 0, null, 1))
            }
        val downloadPodcastEpisodeForeignKeys = mutableSetOf<TableInfo.ForeignKey>()
        val downloadPodcastEpisodeIndices = mutableSetOf<TableInfo.Index>()
        val downloadPodcastEpisodeExpected =
            TableInfo(
                "download_podcast_episode_table",
                downloadPodcastEpisodeColumns,
                downloadPodcastEpisodeForeignKeys,
                downloadPodcastEpisodeIndices,
            )
        // Reached only when the first two tables matched, so a mismatch here means the earlier
        // tables are already correct.
        val downloadPodcastEpisodeExisting = TableInfo.read(connection, "download_podcast_episode_table")
        if (!downloadPodcastEpisodeExpected.equals(downloadPodcastEpisodeExisting)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "download_podcast_episode_table(fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity).\n" +
                    " Expected:\n" +
                    downloadPodcastEpisodeExpected +
                    "\n" +
                    " Found:\n" +
                    downloadPodcastEpisodeExisting,
            )
        }
        val drataDexColumns =
            mutableMapOf<String, TableInfo.Column>().apply {
                put("radio_id", TableInfo.Column("radio_id", "INTEGER", true, 1, null, 1))
                put("webradio", TableInfo.Column("webradio", "TEXT", true, 0, null, 1))
                put("listened_date", TableInfo.Column("listened_date", "INTEGER", false, 0, null, 1))
            }
        // dratadex_table passes its empty foreign key and index sets inline. It is the same
        // expectation the other tables build as named values.
        val drataDexExpected = TableInfo("dratadex_table", drataDexColumns, mutableSetOf(), mutableSetOf())
        val drataDexExisting = TableInfo.read(connection, "dratadex_table")
        if (!drataDexExpected.equals(drataDexExisting)) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "dratadex_table(fr.zenrevan.nrj.database.entity.DrataDexEntity).\n" +
                    " Expected:\n" +
                    drataDexExpected +
                    "\n" +
                    " Found:\n" +
                    drataDexExisting,
            )
        }
        // Reached only when all four tables match their expected definitions.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
