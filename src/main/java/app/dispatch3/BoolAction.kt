/*
 * Kind 0 sets foreign key enforcement on the target database from the stored flag; kinds 1, 2 and
 * any other kind pass the flag and a VrApi target to c_2.
 */
package app.dispatch3

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.O0.c_2
import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase

class BoolAction(private val enabled: Boolean, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? = when (kind) {
        0 -> (target as SqliteDatabase).setForeignKeyConstraintsEnabled(enabled)
        1 -> c_2.d(enabled, target as VrApi)
        2 -> c_2.f(enabled, target as VrApi)
        else -> c_2.h(enabled, target as VrApi)
    }
}
