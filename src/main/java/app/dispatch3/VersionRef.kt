/*
 * Mutable property reference to the database version; get reads it and set accepts any Number.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.MutablePropertyReference1Impl

object VersionRef : MutablePropertyReference1Impl(SupportSQLiteDatabase::class.java, "version", "getVersion()I", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).version

    /**
     * toInt truncates, so 3.9 stores 3 and a Long of 4294967297 stores 1.
     */
    override fun set(target: Any?, value: Any?) {
        (target as SupportSQLiteDatabase).version = (value as Number).toInt()
    }
}
