package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reads path from the target; other targets throw ClassCastException.
 */
object PathRef : PropertyReference1Impl(SqliteDatabase::class.java, "path", "getPath()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? = (target as SqliteDatabase).path
}
