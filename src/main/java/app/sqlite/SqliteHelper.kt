/*
 * Runs block in one transaction on the writable database. It commits only if block returns,
 * because a throw skips setTransactionSuccessful and endTransaction then rolls back. Any
 * Exception, including one from opening the database, becomes a logged null.
 */
package app.sqlite

import logging.Logger
import android.database.sqlite.SQLiteOpenHelper

fun <T> SQLiteOpenHelper.catchingTransaction(block: (SqliteTransaction) -> T): T? {
    return try {
        val database = this.writableDatabase
        database.beginTransaction()
        try {
            val result = block(SqliteTransaction(database))
            database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
    } catch (e: Exception) {
        Logger.e("catchingTransaction", "Transaction failed", e)
        e.printStackTrace()
        null
    }
}
