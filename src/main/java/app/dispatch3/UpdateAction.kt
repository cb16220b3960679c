package app.dispatch3

import android.content.ContentValues
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Holds every update argument so the call can run later against whichever SupportSQLiteDatabase is passed
 * in.
 */
class UpdateAction(
    private val table: String,
    private val conflictAlgorithm: Int,
    private val values: ContentValues,
    private val whereClause: String,
    private val whereArgs: Array<Any?>,
) : (Any) -> Any? {
    override fun invoke(target: Any): Any? {
        val table = table
        val conflictAlgorithm = conflictAlgorithm
        val values = values
        val whereClause = whereClause
        val whereArgs = whereArgs
        // A target that is not a SupportSQLiteDatabase fails with ClassCastException.
        return (target as SupportSQLiteDatabase).update(
            table,
            conflictAlgorithm,
            values,
            whereClause,
            whereArgs,
        )
    }
}
