/*
 * Runs one of three actions picked by kind, using two stored objects and an int. Kind 0 inserts a
 * row, and kind 1 prunes stale observation entries of a recompose scope. Any other kind adds a
 * lazy list item.
 */
package app.dispatch3

import android.content.ContentValues
import app.buttons.ProgramDayContent
import collection.ScopeMap
import composable.ComposableBlock
import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import lazylayout.LazyScope
import runtime.DerivedState
import runtime.ObservationRegistry
import runtime.ObservationScope
import runtime.RecomposeScopeImpl

class MultiAction(
    private val first: Any?,
    private val index: Int,
    private val second: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? = when (kind) {
        // first is the table, index is the conflict algorithm and second holds the row values; the
        // insert's row id comes back boxed.
        0 -> (target as SqliteDatabase).insert(first as String, index, second as ContentValues)
        1 -> {
            val scopeMapTarget = target as ObservationScope
            val scopeMapDispatch = first as RecomposeScopeImpl
            val anchor = index
            // Pruning runs only when three things hold: the scope's anchor equals index, the
            // passed map equals its current scopeMap, and the target is an ObservationRegistry.
            // Otherwise nothing changes.
            if (scopeMapDispatch.anchor == anchor) {
                val map = scopeMapDispatch.scopeMap
                val scopeMap = second as ScopeMap
                if (scopeMap == map && scopeMapTarget is ObservationRegistry) {
                    // Walk the occupied slots of each metadata group and drop entries recorded under another anchor.
                    val metadata = scopeMap.metadata
                    // With fewer than two metadata words, lastIndex is negative and no slot is
                    // visited.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var groupIndex = 0
                        while (true) {
                            var metadataEntry = metadata[groupIndex]
                            if (((metadataEntry.inv() shl 7) and metadataEntry and -9187201950435737472L) != -9187201950435737472L) {
                                // Gives 8 slots to each group before the last and 7 to the last:
                                // at groupIndex == lastIndex the difference is 0, its inv is -1,
                                // and ushr 31 yields 1.
                                val bitCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                for (element in 0 until bitCount) {
                                    // Each slot is read from the low byte as the word shifts
                                    // right, and a value under 128 marks it occupied; group 2,
                                    // slot 3 maps to index 19.
                                    if ((metadataEntry and 0xFFL) < 128L) {
                                        val valueIndex = (groupIndex shl 3) + element
                                        val derivedState = scopeMap.keys[valueIndex]
                                        val isDifferent = scopeMap.values[valueIndex] != anchor
                                        if (isDifferent) {
                                            // An entry whose stored value differs from the anchor
                                            // loses its observation. A derived state also drops
                                            // its derived observation and its place in the scope's
                                            // derived set.
                                            scopeMapTarget.removeObservation(derivedState, scopeMapDispatch)
                                            if (derivedState is DerivedState) {
                                                scopeMapTarget.removeDerivedStateObservation(derivedState)
                                                scopeMapDispatch.derived?.remove(derivedState)
                                            }
                                        }

                                        if (isDifferent) {
                                            scopeMap.removeValueAt(valueIndex)
                                        }
                                    }
                                    metadataEntry = metadataEntry shr 8
                                }

                                // Only the last group has 7 slots, so the walk ends right after
                                // it.
                                if (bitCount != 8) {
                                    break
                                }
                            }

                            if (groupIndex == lastIndex) {
                                break
                            }

                            groupIndex++
                        }
                    }
                }
            }

            Unit
        }
        else -> {
            val lazyScope = target as LazyScope
            val content = first as List<*>
            val onSelect = second as Function1<*, *>
            // The list, index and callback are wrapped in ProgramDayContent and passed as the
            // item's content block.
            lazyScope.item(content = ComposableBlock(-1847512930, true, ProgramDayContent(content, index, onSelect)))
            Unit
        }
    }
}
