/*
 * Mutable property reference to pageSize: get returns the target database's page size, and set
 * accepts any Number, storing it as a Long.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.MutablePropertyReference1Impl

object PageSizeRef : MutablePropertyReference1Impl(SupportSQLiteDatabase::class.java, "pageSize", "getPageSize()J", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).pageSize

    override fun set(target: Any?, value: Any?) {
        (target as SupportSQLiteDatabase).pageSize = (value as Number).toLong()
    }
}
