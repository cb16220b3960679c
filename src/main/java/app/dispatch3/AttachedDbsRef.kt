package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to attachedDbs; get reads it from a SqliteDatabase target.
 */
object AttachedDbsRef : PropertyReference1Impl(SqliteDatabase::class.java, "attachedDbs", "getAttachedDbs()Ljava/util/List;", 0) {
    override fun get(target: Any?): Any? = (target as SqliteDatabase).attachedDbs
}
