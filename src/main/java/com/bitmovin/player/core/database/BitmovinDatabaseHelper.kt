/*
 * Manages the app's internal SQLite database through SQLiteOpenHelper at schema version 1, using
 * the application context. Creating or upgrading the database runs no SQL here. When the stored
 * version is newer than DATABASE_VERSION, it reads every row of sqlite_master and drops each
 * listed object by its own type and name, skipping sqlite_sequence.
 */
package com.bitmovin.player.core.database

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import app.dispatch5.G

import e7.b_2

/**
 * Passing the application context means the helper holds no reference to a short-lived context
 * such as an Activity.
 */
class BitmovinDatabaseHelper(context: Context) :
    SQLiteOpenHelper(
        context.applicationContext,
        DATABASE_NAME,
        null,
        DATABASE_VERSION,
    ),
    b_2 {

    override fun onCreate(db: SQLiteDatabase) {
    }

    /**
     * Drops every schema object except `sqlite_sequence` when the database is downgraded.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        dropAllTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    private fun dropAllTables(db: SQLiteDatabase) {
        db.query(
            SQLITE_MASTER_TABLE,
            arrayOf(TABLE_COLUMN_TYPE, TABLE_COLUMN_NAME),
            null,
            null,
            null,
            null,
            null,
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is the type and column 1 the name because the projection lists type
                // first, then name.
                val type = cursor.getString(0)
                val name = cursor.getString(1)
                // SQLite refuses to drop sqlite_sequence, so it is skipped rather than left to
                // fail.
                if (SQLITE_SEQUENCE_TABLE != name) {
                    // A row with type "table" and name "items" gives "DROP table IF EXISTS items";
                    // IF EXISTS keeps the drop quiet when an index or trigger was already removed
                    // with its table earlier in the loop.
                    val query = "DROP $type IF EXISTS $name"
                    try {
                        db.execSQL(query)
                    } catch (e: SQLException) {
                        G.e(TAG, "Error executing $query", e)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "BitmovinDBProvider"
        /**
         * Installing a build with a lower value than the stored version is what triggers
         * onDowngrade.
         */
        private const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "bitmovin_internal.db"
        private const val SQLITE_MASTER_TABLE = "sqlite_master"
        private const val TABLE_COLUMN_TYPE = "type"
        private const val TABLE_COLUMN_NAME = "name"
        private const val SQLITE_SEQUENCE_TABLE = "sqlite_sequence"
    }
}
