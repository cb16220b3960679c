package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable reference; set accepts any Number and converts it with toLong, so an Int works too.
 */
object PageSizeRef : MutablePropertyReference1Impl(SqliteDatabase::class.java, "pageSize", "getPageSize()J", 0) {
    override fun get(target: Any?): Any? = (target as SqliteDatabase).pageSize

    override fun set(target: Any?, value: Any?) {
        (target as SqliteDatabase).pageSize = (value as Number).toLong()
    }
}
