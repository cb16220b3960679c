/*
 * Property reference; get casts the target to SupportSQLiteDatabase and reports whether
 * write-ahead logging is enabled on it.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

object WriteAheadLoggingEnabledRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "isWriteAheadLoggingEnabled", "isWriteAheadLoggingEnabled()Z", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).isWriteAheadLoggingEnabled
}
