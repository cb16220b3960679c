/*
 * Implements the download queries by hand on SQLite connections: reads run through createFlow,
 * which runs them again whenever the table it names changes, and writes run through
 * performSuspending, or performBlocking for the episode delete. Each entity's embedded Episode or
 * Mixtape is spread over prefixed columns; its nested objects and the mixtape metadata are stored
 * as Gson JSON text, and dates as epoch milliseconds. Readers look columns up by name through
 * columns(), and every prepared statement is closed in a finally block even when binding or
 * reading throws.
 */
package app.resume

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.converters.DateConverter
import com.google.gson.Gson
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrj.download.MixtapeMetadata
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ContentRef
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.ResumePoint
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * The dao Room's compiler would generate for [DownloadDao]. The embedded episode and mixtape are
 * spread over prefixed columns; their nested objects and the mixtape metadata are stored as JSON.
 */
class DownloadDaoImpl(private val __db: RoomDatabase) : DownloadDao {

    /**
     * Converts the download date to the stored Long column on insert and back to a Date on read.
     */
    private val __dateConverter = DateConverter()

    /**
     * One Gson instance writes and parses every JSON column: resume point, podcast ref, podcast,
     * brand and mixtape metadata.
     */
    private val __gson = Gson()

    /**
     * Emits the ids of all downloaded episodes again each time the episode table changes; the
     * getter builds a new flow on every access.
     */
    override val listDownloadedEpisodeId: Flow<List<Int>>
        get() = createFlow(__db, false, arrayOf(EPISODE_TABLE)) { _connection ->
            readInts(_connection, "SELECT id FROM $EPISODE_TABLE")
        }

    /**
     * DISTINCT keeps one id per podcast, so a podcast with three downloaded episodes appears once.
     */
    override val listPodcastIdWithDownloadedEpisode: Flow<List<Int>>
        get() = createFlow(__db, false, arrayOf(EPISODE_TABLE)) { _connection ->
            readInts(_connection, "SELECT DISTINCT podcastId FROM $EPISODE_TABLE")
        }

    override fun findDownloadedEpisodes(): Flow<List<DownloadedPodcastEpisodeEntity>> =
        createFlow(__db, false, arrayOf(EPISODE_TABLE)) { _connection ->
            readEpisodes(_connection, "SELECT * FROM $EPISODE_TABLE", null)
        }

    /**
     * firstOrNull gives null when the episode is not downloaded, and the first row if several
     * matched.
     */
    override fun findDownloadedEpisodesById(id: Int): Flow<DownloadedPodcastEpisodeEntity?> =
        createFlow(__db, false, arrayOf(EPISODE_TABLE)) { _connection ->
            readEpisodes(_connection, "SELECT * FROM $EPISODE_TABLE WHERE id = ?", id).firstOrNull()
        }

    /**
     * Typed as a list of nullable entities, but each row read here yields a non-null entity.
     */
    override fun findDownloadedEpisodesByPodcastId(podcastId: Int): Flow<List<DownloadedPodcastEpisodeEntity?>> =
        createFlow(__db, false, arrayOf(EPISODE_TABLE)) { _connection ->
            readEpisodes(_connection, "SELECT * FROM $EPISODE_TABLE WHERE podcastId = ?", podcastId)
        }

    override fun findDownloadedMixtapes(): Flow<List<DownloadedMixtapeEntity>> =
        createFlow(__db, false, arrayOf(MIXTAPE_TABLE)) { _connection ->
            readMixtapes(_connection, "SELECT * FROM $MIXTAPE_TABLE", null)
        }

    override fun findDownloadedMixtapeById(id: Int): Flow<DownloadedMixtapeEntity?> =
        createFlow(__db, false, arrayOf(MIXTAPE_TABLE)) { _connection ->
            readMixtapes(_connection, "SELECT * FROM $MIXTAPE_TABLE WHERE id = ?", id).firstOrNull()
        }

    /**
     * Runs as a write (not read-only) inside a transaction, suspending until it is done.
     */
    override suspend fun insertDownloadedEpisode(entity: DownloadedPodcastEpisodeEntity) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(
                "INSERT OR REPLACE INTO `$EPISODE_TABLE` (`id`,`podcastId`,`download_date`,`episodetype`," +
                    "`episodeid`,`episodeanalyticId`,`episodename`,`episodedescription`,`episodedurationMs`," +
                    "`episoderesumePoint`,`episodepodcastRef`,`episodeartworkImage`,`episodestreamUrl`," +
                    "`episodereleaseDate`,`episodepodcast`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            )
            try {
                val episode = entity.episode
                // Bind indexes are 1-based and follow the column list above in order; a shift
                // would store values under the wrong columns.
                _stmt.bindLong(1, entity.episodeId.toLong())
                _stmt.bindLong(2, entity.podcastId.toLong())
                // A null download date is stored as SQL NULL, which readEpisodes reads back
                // through longOrNull.
                bindNullableLong(_stmt, 3, __dateConverter.fromDate(entity.date))
                // The content type is stored by enum name and restored with valueOf, so renaming a
                // constant makes older rows fail to read.
                _stmt.bindText(4, episode.type.name)
                _stmt.bindLong(5, episode.id.toLong())
                bindNullableText(_stmt, 6, episode.analyticId)
                _stmt.bindText(7, episode.name)
                bindNullableText(_stmt, 8, episode.description)
                // Duration is stored as a double and read back with toInt, e.g. 180000 becomes
                // 180000.0 and then 180000 again.
                _stmt.bindDouble(9, episode.durationMs.toDouble())
                // A missing resume point stays SQL NULL rather than JSON text.
                bindNullableText(_stmt, 10, episode.resumePoint?.let { __gson.toJson(it) })
                _stmt.bindText(11, __gson.toJson(episode.podcastRef))
                bindNullableText(_stmt, 12, episode.artworkImage)
                _stmt.bindText(13, episode.streamUrl)
                // Release date as epoch milliseconds, rebuilt into a Date by readEpisodes.
                _stmt.bindLong(14, episode.releaseDate.time)
                bindNullableText(_stmt, 15, episode.podcast?.let { __gson.toJson(it) })
                // Runs the insert once; INSERT OR REPLACE overwrites a row that conflicts on a
                // unique key instead of failing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun insertDownloadedMixtape(entity: DownloadedMixtapeEntity) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(
                "INSERT OR REPLACE INTO `$MIXTAPE_TABLE` (`id`,`download_date`,`metadata`,`mixTapetype`," +
                    "`mixTapeid`,`mixTapeanalyticId`,`mixTapeartworkImage`,`mixTapedurationMs`," +
                    "`mixTapereleaseDate`,`mixTapebrandRef`,`mixTapename`,`mixTapedescription`,`mixTapebrand`) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
            )
            try {
                val mixtape = entity.mixtape
                _stmt.bindLong(1, entity.mixtapeId.toLong())
                bindNullableLong(_stmt, 2, __dateConverter.fromDate(entity.date))
                // Metadata is always written as JSON text, and readMixtapes parses it without a
                // null check.
                _stmt.bindText(3, __gson.toJson(entity.metadataMixtape))
                _stmt.bindText(4, mixtape.type.name)
                _stmt.bindLong(5, mixtape.id.toLong())
                bindNullableText(_stmt, 6, mixtape.analyticId)
                bindNullableText(_stmt, 7, mixtape.artworkImage)
                _stmt.bindDouble(8, mixtape.durationMs.toDouble())
                // A missing release date is stored as 0, so readMixtapes reads it back as a Date
                // at epoch zero, not as null.
                _stmt.bindLong(9, mixtape.releaseDate?.time ?: 0L)
                // The mixtape model holds its stream url where the table has the brand reference.
                _stmt.bindText(10, mixtape.streamUrl)
                _stmt.bindText(11, mixtape.name)
                bindNullableText(_stmt, 12, mixtape.description)
                // The brand is JSON text or SQL NULL, parsed back as Brand.
                bindNullableText(_stmt, 13, mixtape.brand?.let { __gson.toJson(it) })
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Blocks the calling thread for the transactional delete, unlike the suspending mixtape
     * delete.
     */
    override fun deleteDownloadedEpisodeById(id: Int) {
        performBlocking(__db, false, true) { _connection ->
            execute(_connection, "DELETE FROM $EPISODE_TABLE WHERE id = ?", id)
        }
    }

    override suspend fun deleteDownloadedMixtapeById(id: Int) {
        performSuspending(__db, false, true) { _connection ->
            execute(_connection, "DELETE FROM $MIXTAPE_TABLE WHERE id = ?", id)
        }
    }

    /**
     * Shared by both deletes: binds the id as the one parameter and steps once; an id with no row
     * changes nothing.
     */
    private fun execute(connection: SQLiteConnection, sql: String, id: Int) {
        val _stmt = connection.prepare(sql)
        try {
            _stmt.bindLong(1, id.toLong())
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads column 0 of each row as an Int; no rows give an empty list.
     */
    private fun readInts(connection: SQLiteConnection, sql: String): List<Int> {
        val _stmt = connection.prepare(sql)
        try {
            val _result = mutableListOf<Int>()
            // step returns false once the rows run out.
            while (_stmt.step()) {
                _result.add(_stmt.getLong(0).toInt())
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * arg, when given, binds the query's single placeholder; null is for the unfiltered query,
     * which has none.
     */
    private fun readEpisodes(connection: SQLiteConnection, sql: String, arg: Int?): List<DownloadedPodcastEpisodeEntity> {
        val _stmt = connection.prepare(sql)
        try {
            if (arg != null) _stmt.bindLong(1, arg.toLong())
            // Indexes are looked up by name once per query, so the column order of SELECT * does
            // not matter; a missing name makes getValue throw.
            val c = columns(_stmt)
            val _result = mutableListOf<DownloadedPodcastEpisodeEntity>()
            while (_stmt.step()) {
                // Arguments are positional, so their order must match the Episode constructor.
                val episode = Episode(
                    ContentType.valueOf(_stmt.getText(c.getValue("episodetype"))),
                    _stmt.getLong(c.getValue("episodeid")).toInt(),
                    _stmt.getText(c.getValue("episodename")),
                    textOrNull(_stmt, c.getValue("episodedescription")),
                    textOrNull(_stmt, c.getValue("episodeanalyticId")),
                    textOrNull(_stmt, c.getValue("episodeartworkImage")),
                    _stmt.getDouble(c.getValue("episodedurationMs")).toInt(),
                    Date(_stmt.getLong(c.getValue("episodereleaseDate"))),
                    _stmt.getText(c.getValue("episodestreamUrl")),
                    __gson.fromJson(_stmt.getText(c.getValue("episodepodcastRef")), ContentRef::class.java),
                    textOrNull(_stmt, c.getValue("episoderesumePoint"))?.let { __gson.fromJson(it, ResumePoint::class.java) },
                )
                // The podcast is set on the built episode; a NULL column leaves it null.
                episode.podcast = textOrNull(_stmt, c.getValue("episodepodcast"))?.let { __gson.fromJson(it, Podcast::class.java) }
                _result.add(
                    DownloadedPodcastEpisodeEntity(
                        _stmt.getLong(c.getValue("id")).toInt(),
                        _stmt.getLong(c.getValue("podcastId")).toInt(),
                        __dateConverter.toDate(longOrNull(_stmt, c.getValue("download_date"))),
                        episode,
                    ),
                )
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun readMixtapes(connection: SQLiteConnection, sql: String, arg: Int?): List<DownloadedMixtapeEntity> {
        val _stmt = connection.prepare(sql)
        try {
            if (arg != null) _stmt.bindLong(1, arg.toLong())
            val c = columns(_stmt)
            val _result = mutableListOf<DownloadedMixtapeEntity>()
            while (_stmt.step()) {
                // The mixTapebrandRef column holds what insertDownloadedMixtape wrote from
                // streamUrl.
                val mixtape = Mixtape(
                    ContentType.valueOf(_stmt.getText(c.getValue("mixTapetype"))),
                    _stmt.getLong(c.getValue("mixTapeid")).toInt(),
                    _stmt.getText(c.getValue("mixTapename")),
                    textOrNull(_stmt, c.getValue("mixTapedescription")),
                    textOrNull(_stmt, c.getValue("mixTapeanalyticId")),
                    textOrNull(_stmt, c.getValue("mixTapeartworkImage")),
                    _stmt.getDouble(c.getValue("mixTapedurationMs")).toInt(),
                    Date(_stmt.getLong(c.getValue("mixTapereleaseDate"))),
                    _stmt.getText(c.getValue("mixTapebrandRef")),
                    textOrNull(_stmt, c.getValue("mixTapebrand"))?.let { __gson.fromJson(it, Brand::class.java) },
                )
                _result.add(
                    DownloadedMixtapeEntity(
                        _stmt.getLong(c.getValue("id")).toInt(),
                        __dateConverter.toDate(longOrNull(_stmt, c.getValue("download_date"))),
                        mixtape,
                        __gson.fromJson(_stmt.getText(c.getValue("metadata")), MixtapeMetadata::class.java),
                    ),
                )
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Maps each column name to its index, e.g. columns id, name give {id=0, name=1}; a repeated
     * name keeps the last index.
     */
    private fun columns(stmt: SQLiteStatement): Map<String, Int> =
        (0 until stmt.getColumnCount()).associateBy { stmt.getColumnName(it) }

    /**
     * The typed getters return non-null values, so NULL has to be checked first with isNull.
     */
    private fun textOrNull(stmt: SQLiteStatement, index: Int): String? =
        if (stmt.isNull(index)) null else stmt.getText(index)

    private fun longOrNull(stmt: SQLiteStatement, index: Int): Long? =
        if (stmt.isNull(index)) null else stmt.getLong(index)

    /**
     * SQL NULL for a null value, otherwise the text itself.
     */
    private fun bindNullableText(stmt: SQLiteStatement, index: Int, value: String?) {
        if (value == null) stmt.bindNull(index) else stmt.bindText(index, value)
    }

    private fun bindNullableLong(stmt: SQLiteStatement, index: Int, value: Long?) {
        if (value == null) stmt.bindNull(index) else stmt.bindLong(index, value)
    }

    /**
     * Table names shared by the SQL, the flows' invalidation lists and the inserts.
     */
    private companion object {
        const val EPISODE_TABLE = "download_podcast_episode_table"
        const val MIXTAPE_TABLE = "download_mixtape_table"
    }
}
