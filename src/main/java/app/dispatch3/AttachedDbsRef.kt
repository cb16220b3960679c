package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to attachedDbs; get reads it from a SupportSQLiteDatabase target.
 */
object AttachedDbsRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "attachedDbs", "getAttachedDbs()Ljava/util/List;", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).attachedDbs
}
