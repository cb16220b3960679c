/*
 * Property reference whose get casts the target to SupportSQLiteDatabase and returns its integrity
 * check result, boxed.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

object DatabaseIntegrityOkRef : PropertyReference1Impl(SupportSQLiteDatabase::class.java, "isDatabaseIntegrityOk", "isDatabaseIntegrityOk()Z", 0) {
    override fun get(target: Any?): Any? = (target as SupportSQLiteDatabase).isDatabaseIntegrityOk
}
