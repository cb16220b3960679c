/*
 * Inline wrapper that catchingTransaction hands to its block; the delete, insert and query
 * extensions read its db.
 */
package app.sqlite

import android.database.sqlite.SQLiteDatabase

@JvmInline
value class SqliteTransaction(val db: SQLiteDatabase) {
    override fun toString(): String = "Transaction(db=$db)"
}
