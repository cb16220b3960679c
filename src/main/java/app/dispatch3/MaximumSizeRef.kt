package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reads maximumSize from the target; other targets throw ClassCastException.
 */
object MaximumSizeRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "maximumSize", "getMaximumSize()J", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).maximumSize
}
