/*
 * Supplies content for lazy list items, chosen when the object is built by kind: most kinds emit
 * one Spacer, and kind 11 is a layout measure block instead. The invoke call takes three untyped
 * arguments and casts them by kind. The Spacer cases expect LazyItemScope, Composer and the
 * changed-bits Int, while kind 11 expects MeasureScope, Measurable and Constraints. The fixed base
 * added to spacing is 8 for kinds 0, 8, 9, 10 and unmatched kinds, 16 for kinds 3 to 7, 90 for
 * kind 12, and nothing for kinds 1 and 2.
 */
@file:OptIn(InternalComposeApi::class)

package app.search.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import app.lambdas.PlacementBlock
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import kotlin.jvm.functions.Function3
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * Lazy list item content that emits a vertical spacer whose height is [spacing]
 * plus a fixed amount picked by [kind]; kind 11 is a measure block instead.
 */
class SpacerItemContent(val spacing: Float, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            // Only bits 0 and 4 of changed are read, through the 0x11 mask below.
            val changed = p3 as Int
            // The first argument is false only when the masked bits equal 16, meaning bit 4 is set
            // and bit 0 is clear: changed 16 gives false, while 17 or 0 gives true; bit 0 is also
            // passed on as the second argument.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // With spacing 4f this Spacer is 12 dp tall; the lambda is then called straight
                // away with this composer and 0 as its own changed bits.
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            8f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                // When execution is not needed, the composer jumps past this group, and what it
                // emitted before stays in place.
                composer.skipToGroupEnd()
            }
        }

        // Kinds 1 and 2 add no base, so a spacing of 0f gives a zero-height Spacer.
        1 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(Dp(spacing))) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Kinds 3 to 7 share a 16 dp base, so spacing 4f gives 20 dp.
        3 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            16f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Same height as kind 1: spacing alone.
        2 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(Dp(spacing))) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        4 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            // Kinds 4 to 7 repeat kind 3's body unchanged, so changing that base means editing
            // each of these cases.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            16f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        5 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            16f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        6 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            16f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        7 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            16f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Kinds 8 to 10 match kind 0, with an 8 dp base.
        8 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            8f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        9 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            8f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        10 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            8f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }
        // measures the child with extra vertical room of twice the spacing and reports it that much shorter
        11 -> {
            // Here the three arguments are measurement inputs, so calling this kind with lazy item
            // arguments fails at these casts.
            val outer = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints

            // The spacing is turned into whole pixels with the scope's density: spacing 4f at
            // density 2.5 gives 10 px.
            val pad = with(outer) { Dp(spacing).roundToPx() }
            // Constraints.offset adds 2 * pad to the vertical limits, so with pad 10 a bounded max
            // height of 200 becomes 220, while an unbounded max stays unbounded.
            val probe = measurable.measure(constraints.offset(0, pad * 2))

            // Continuing the example, a child measured 220 tall is reported as 200, and the
            // placeable goes to PlacementBlock together with pad for placement.
            outer.layout(probe.width, probe.height - pad * 2, placementBlock = PlacementBlock(pad, 1, probe))
        }

        // Kind 12 uses the largest base, 90 dp: spacing 10f yields 100 dp.
        12 -> {
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            90f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }

        else -> {
            // Any other kind, including negative values or values above 12, falls back to the 8 dp
            // base used by kind 0.
            val itemScope = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val content: @Composable () -> Unit = { Spacer(Modifier.height(
                        Dp(
                            8f + spacing
                        )
                    )) }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
