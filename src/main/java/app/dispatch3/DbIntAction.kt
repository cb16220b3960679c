/*
 * Runs one operation, picked by kind, on the target with the stored int: a database setting, a
 * forced index error, or a delete by id through a statement prepared on a SQLiteConnection.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class DbIntAction(private val value: Int, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? = when (kind) {
        0 -> (target as SupportSQLiteDatabase).setMaxSqlCacheSize(value)
        1 -> {
            (target as SupportSQLiteDatabase).version = value
            Unit
        }
        2 -> (target as SupportSQLiteDatabase).needUpgrade(value)
        3 -> {
            // The cast only checks the target, so a non-Int target fails with ClassCastException
            // before the index error below is thrown.
            target as Int
            throw IndexOutOfBoundsException("Collection doesn't contain element at index $value.")
        }
        4 -> {
            val podcastId = value
            // Kinds 4, 5 and any kind above 5 follow the same steps. The statement is prepared,
            // the id is bound to the first placeholder and the statement is stepped once. It is
            // closed in finally, so it also closes when binding or stepping throws.
            val statement: SQLiteStatement = (target as SQLiteConnection).prepare("DELETE FROM download_podcast_episode_table WHERE podcastId = ?")
            try {
                statement.bindLong(1, podcastId.toLong())
                statement.step()
                Unit
            } finally {
                statement.close()
            }
        }
        5 -> {
            val episodeId = value
            val statement: SQLiteStatement = (target as SQLiteConnection).prepare("DELETE FROM download_podcast_episode_table WHERE episodeId = ?")
            try {
                statement.bindLong(1, episodeId.toLong())
                statement.step()
                Unit
            } finally {
                statement.close()
            }
        }
        else -> {
            val mixtapeId = value
            val statement: SQLiteStatement = (target as SQLiteConnection).prepare("DELETE FROM download_mixtape_table WHERE mixtapeId = ?")
            try {
                statement.bindLong(1, mixtapeId.toLong())
                statement.step()
                Unit
            } finally {
                statement.close()
            }
        }
    }
}
