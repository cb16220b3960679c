/*
 * Presents a DelegateStatement as a SqliteProgram by passing every bind and clearBindings call
 * straight through to it. Closing the wrapper never closes the wrapped statement.
 */
package app.invalidation

import app.sqlite.db.SqliteProgram

class ForwardingStatement(
    private val statement: DelegateStatement,
) : SqliteProgram {
    /**
     * Indices are passed on unchanged, so they follow the wrapped statement's numbering.
     */
    override fun bindBlob(index: Int, value: ByteArray) {
        statement.bindBlob(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        statement.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        statement.bindLong(index, value)
    }

    override fun bindNull(index: Int) {
        statement.bindNull(index)
    }

    override fun bindString(index: Int, value: String) {
        statement.bindString(index, value)
    }

    override fun clearBindings() {
        statement.clearBindings()
    }

    override fun close() {
        // The wrapped statement is left open.
    }
}
