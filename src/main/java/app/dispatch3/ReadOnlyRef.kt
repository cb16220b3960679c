/*
 * Property reference; get casts the target to SupportSQLiteDatabase and reports whether it is
 * read-only, boxed.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

object ReadOnlyRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "isReadOnly", "isReadOnly()Z", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).isReadOnly
}
