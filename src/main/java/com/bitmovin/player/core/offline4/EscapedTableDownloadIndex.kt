package com.bitmovin.player.core.offline4

import android.database.DatabaseUtils
import com.bitmovin.media3.exoplayer.offline.b_2

/**
 * Download index whose table name is passed through sqlEscapeString, so it reaches SQL as a quoted
 * literal.
 */
internal class EscapedTableDownloadIndex(
    databaseProvider: e7.b_2,
    tableName: String,
) : b_2(databaseProvider, tableName) {

    init {
        // Escape the table name using DatabaseUtils.sqlEscapeString,
        // which supports usage of special chars along with quotation marks.
        this.tableName = DatabaseUtils.sqlEscapeString(tableName)
    }
}
