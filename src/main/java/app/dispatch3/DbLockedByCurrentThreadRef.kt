/*
 * Property reference whose get casts the target to SupportSQLiteDatabase and reports whether the
 * current thread holds its lock.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

object DbLockedByCurrentThreadRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "isDbLockedByCurrentThread", "isDbLockedByCurrentThread()Z", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).isDbLockedByCurrentThread
}
