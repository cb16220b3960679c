/*
 * Implements the recently-listened queries by hand on Room's connection API. Each call runs inside
 * performSuspending, prepares its SQL, reads rows through the shared read helper and closes the
 * statement in a finally block. Dates pass through one DateConverter both ways and are stored as
 * nullable integers. Inserts go through an adapter whose INSERT OR REPLACE keeps one row per radio
 * id, so a later play replaces the earlier one.
 */
package fr.zenrevan.recentlylistened.persistence.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.converters.DateConverter

/**
 * The dao Room's compiler would generate for [RecentlyListenedDao].
 */
class RecentlyListenedDao_Impl(
    private val db: RoomDatabase,
) : RecentlyListenedDao {

    /**
     * One converter serves both binding and reading, so a date is encoded and decoded the same
     * way.
     */
    val dateConverter: DateConverter = DateConverter()

    /**
     * Replacing on the radio_id primary key makes recording a radio again update its date instead
     * of failing on the key.
     */
    val insertAdapter: EntityInsertAdapter<RecentlyListenedEntity> = object : EntityInsertAdapter<RecentlyListenedEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `recently_listened_table` (`radio_id`,`last_played_date`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: RecentlyListenedEntity) {
            statement.bindText(1, entity.radioId)
            val lastPlayed = dateConverter.fromDate(entity.lastPlayedDate)
            // A null date is stored as SQL NULL, which read turns back into null rather than 0.
            if (lastPlayed == null) statement.bindNull(2) else statement.bindLong(2, lastPlayed)
        }
    }

    /**
     * Opened read-only and outside a transaction; rows come back in the query's order, newest date
     * first.
     */
    override suspend fun getAll(): List<RecentlyListenedEntity> =
        performSuspending(db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM recently_listened_table ORDER BY last_played_date DESC")
            try {
                val result = mutableListOf<RecentlyListenedEntity>()
                // Column indexes are looked up once by name before stepping; a missing column
                // throws instead of reading the wrong one.
                val radioIdCol = getColumnIndexOrThrow(statement, "radio_id")
                val lastPlayedCol = getColumnIndexOrThrow(statement, "last_played_date")
                // step returns false once rows run out, so an empty table gives an empty list.
                while (statement.step()) {
                    result.add(read(statement, radioIdCol, lastPlayedCol))
                }
                result
            } finally {
                // Closing in finally releases the statement even when reading a row throws.
                statement.close()
            }
        }

    override suspend fun getById(radioId: String): RecentlyListenedEntity? =
        performSuspending(db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM recently_listened_table WHERE radio_id = ?")
            try {
                // Binds the radio id to the single placeholder; placeholder indexes start at 1.
                statement.bindText(1, radioId)
                val radioIdCol = getColumnIndexOrThrow(statement, "radio_id")
                val lastPlayedCol = getColumnIndexOrThrow(statement, "last_played_date")
                // Only the first row is read, which is the only one the primary key allows; no row
                // gives null.
                if (statement.step()) read(statement, radioIdCol, lastPlayedCol) else null
            } finally {
                statement.close()
            }
        }

    override suspend fun insert(entity: RecentlyListenedEntity) {
        // Unlike the two reads, opened writable and inside a transaction.
        performSuspending(db, false, true) { connection ->
            insertAdapter.insert(connection, entity)
        }
    }

    // A NULL date stays null instead of being read by getLong as 0.
    private fun read(statement: SQLiteStatement, radioIdCol: Int, lastPlayedCol: Int): RecentlyListenedEntity {
        val lastPlayed = if (statement.isNull(lastPlayedCol)) null else statement.getLong(lastPlayedCol)
        // The radio id is read as text and the stored long, or null, is handed to the converter to
        // build the date.
        return RecentlyListenedEntity(statement.getText(radioIdCol), dateConverter.toDate(lastPlayed))
    }
}
