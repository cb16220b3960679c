/*
 * Thin extensions on SqliteTransaction that forward delete, insert and query to its
 * SQLiteDatabase. Optional List arguments become the arrays Android expects, and null lists pass
 * through as null.
 */
package app.sqlite

import android.content.ContentValues
import android.database.Cursor

fun SqliteTransaction.delete(
    tableName: String,
    whereClause: String? = null,
    whereArgs: List<String>? = null
): Int {
    return db.delete(tableName, whereClause, whereArgs?.toTypedArray())
}

fun SqliteTransaction.insert(
    tableName: String,
    nullColumnHack: String? = null,
    values: ContentValues
): Long {
    return db.insert(tableName, nullColumnHack, values)
}

fun SqliteTransaction.query(
    tableName: String,
    columns: List<String>,
    selection: String? = null,
    selectionArgs: List<String>? = null,
    groupBy: String? = null,
    having: String? = null,
    orderBy: String? = null,
    limit: String? = null
): Cursor {
    // The returned Cursor belongs to the caller, who must close it; nothing here or in
    // catchingTransaction closes it when the transaction ends.
    return db.query(
        tableName,
        columns.toTypedArray(),
        selection,
        selectionArgs?.toTypedArray(),
        groupBy,
        having,
        orderBy,
        limit
    )
}
