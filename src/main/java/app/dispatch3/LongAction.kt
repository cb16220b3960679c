/*
 * Applies the stored long to a target picked by kind: database size settings, a stored preference,
 * a plain return, or a background fill drawn behind a cache draw scope.
 */
package app.dispatch3

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.heartbeat.HeartBeatStore
import com.bitmovin.player.core.quality2.j_2
import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import preferences.PreferencesEditor

class LongAction(private val value: Long, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any?): Any? = when (kind) {
        0 -> (target as SqliteDatabase).setMaximumSize(value)
        1 -> {
            val pageSizeValue = value
            val pageSizeTarget = target
            val pageSizeDispatch = pageSizeTarget as SqliteDatabase
            pageSizeDispatch.pageSize = pageSizeValue
            null
        }
        2 -> {
            (target as PreferencesEditor).set(HeartBeatStore.longValueKey, value)
            null
        }
        // Kind 3 ignores the target and hands the value back.
        3 -> value
        // Kinds 4 and 6 wrap the value in a kind 5 or kind 7 LongAction, so when drawing runs,
        // that action receives the DrawScope as its target.
        4 -> (target as CacheDrawScope).onDrawBehind(LongAction(value, 5) as DrawScope.() -> Unit)
        5 -> {
            val drawColor = value
            val drawTarget = target
            val drawDispatch = drawTarget as DrawScope
            // The long is used directly as Color's packed bits, not as an ARGB int.
            drawDispatch.drawRect(color = Color(drawColor.toULong()))
            Unit
        }
        6 -> (target as CacheDrawScope).onDrawBehind(LongAction(value, 7) as DrawScope.() -> Unit)
        7 -> {
            val drawColor = value
            val drawTarget = target
            val drawDispatch = drawTarget as DrawScope
            drawDispatch.drawRect(color = Color(drawColor.toULong()))
            Unit
        }
        else -> j_2.b(value, target as Long)
    }
}
