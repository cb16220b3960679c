package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reads isDatabaseIntegrityOk from the target on every get; nothing is cached here.
 */
object DatabaseIntegrityOkRef : PropertyReference1Impl(SqliteDatabase::class.java, "isDatabaseIntegrityOk", "isDatabaseIntegrityOk()Z", 0) {
    override fun get(target: Any?): Any? = (target as SqliteDatabase).isDatabaseIntegrityOk
}
