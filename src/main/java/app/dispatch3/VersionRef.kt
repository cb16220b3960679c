package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * set accepts any Number and narrows it with toInt, so a Long outside Int range wraps.
 */
object VersionRef : MutablePropertyReference1Impl(SqliteDatabase::class.java, "version", "getVersion()I", 0) {
    override fun get(target: Any?): Any? = (target as SqliteDatabase).version

    override fun set(target: Any?, value: Any?) {
        (target as SqliteDatabase).version = (value as Number).toInt()
    }
}
