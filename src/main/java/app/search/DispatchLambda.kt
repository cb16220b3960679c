/*
 * Builds one `(Any?) -> Any?` function whose behaviour depends on the integer it was built with.
 * Some cases return Unit, one sets options on a kotlinx JSON builder, some run SQL on a
 * SQLiteConnection, and one fills a lazy list with placeholder rows. Each case casts its argument
 * to the type it needs, so a mismatched argument throws ClassCastException. Indexes without a
 * branch, such as 1 or 5, fall to the else branch and throw IllegalArgumentException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.sqlite.SQLiteConnection
import app.placeholder.PlaceholderItems
import app.settings.ErrorMapper
import kotlinx.serialization.json.JsonBuilder

/**
 * Single function object that runs one of several small lambdas, chosen by [caseIndex].
 */
class DispatchLambda(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> Unit
            3 -> Unit
            4 -> Unit
            // Default property values are written on encode, null properties are left out of the
            // output, and input keys with no matching property are skipped instead of failing the
            // decode.
            8 -> {
                val builder = p1 as JsonBuilder
                builder.encodeDefaults = true
                builder.explicitNulls = false
                builder.ignoreUnknownKeys = true
                Unit
            }
            9 -> ErrorMapper.defaultValue
            // Returns the argument unchanged as an Int; any non-Int argument fails the cast.
            10 -> p1 as Int
            11 -> {
                val connection = p1 as SQLiteConnection
                // Each step() that returns true yields one row, and column 0 is read as a Long and
                // narrowed to Int.
                val statement = connection.prepare("SELECT DISTINCT podcastId FROM download_podcast_episode_table")
                val list = ArrayList<Int>()
                try {
                    while (statement.step()) {
                        list.add(statement.getLong(0).toInt())
                    }
                } finally {
                    // Closing in finally releases the prepared statement even when a step throws
                    // partway through the rows.
                    statement.close()
                }
                list
            }
            12 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT id FROM download_podcast_episode_table")
                val list = ArrayList<Int>()
                try {
                    while (statement.step()) {
                        list.add(statement.getLong(0).toInt())
                    }
                } finally {
                    statement.close()
                }
                list
            }
            13 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM resume_point_table")
                try {
                    // One step runs the DELETE, which produces no rows and empties
                    // resume_point_table entirely.
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            14 -> {
                val scope = p1 as LazyListScope
                // Emits one header item, then 3 and 4 items from two separate content lambdas, for
                // eight list entries in total.
                scope.item(content = PlaceholderItems.headerContent)
                scope.items(3, itemContent = PlaceholderItems.firstItemsContent)
                scope.items(4, itemContent = PlaceholderItems.secondItemsContent)
                Unit
            }
            else -> throw IllegalArgumentException("Unknown case $caseIndex")
        }
    }
}
