/*
 * Property reference; get casts the target to SupportSQLiteDatabase and returns its file path
 * string.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

object PathRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "path", "getPath()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).path
}
