// Cases of ComposeContentLambda (app/buttons) that nothing in the app constructs; they call Compose material's tab-row internals (TabSlots, the TabPosition constructor, the tab placement block) and a compiled coroutine lambda of the Compose animation (Animatable) that have no public equivalent.
// Moved here from ComposeContentLambda.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.buttons

import O.y0_2
import app.setup.F_2
import app.lambdas.g3_2
import app.lambdas.t3_2
import app.lambdas.w3_2

         // Launches without waiting, so invoke returns Unit before the block finishes.
         5 -> {
            val value = p1 as Float
            p2 as Float
            @Suppress("UNCHECKED_CAST")
            (arg0 as CoroutineScope).launch(
               block = F_2(value, arg1 as y0_2, arg2 as NavBackStackEntry, null) as suspend CoroutineScope.() -> Unit
            )
         }
         6 -> {
            val scope = p1 as SubcomposeMeasureScope
            val constraints = p2 as Constraints
            val maxWidth = constraints.maxWidth
            @Suppress("UNCHECKED_CAST")
            val measurables = scope.subcompose(w3_2.Tabs, arg0 as @Composable () -> Unit)
            val tabCount = measurables.size
            // Integer division needs at least one tab. For example, 362 px over 4 tabs gives 90 px
            // each, and the 2 px left over stay unused.
            val tabWidth = maxWidth / tabCount
            // Each tab is measured at exactly tabWidth, so all tabs end up the same width whatever
            // their content.
            val placeables = measurables.map { measurable ->
               measurable.measure(constraints.copy(minWidth = tabWidth, maxWidth = tabWidth))
            }
            // The row is as tall as its tallest tab, or 0 when there are no placeables.
            val tabRowHeight: Int = placeables.maxByOrNull { it.height }?.height ?: 0

            // Tab i starts at i * tabWidth. With 90 px tabs, tab 2 starts at 180 px. Both values
            // are converted to dp with the scope's density.
            val positions = List(tabCount) { index ->
               with(scope) { g3_2(tabWidth.toDp() * index, tabWidth.toDp()) }
            }
            @Suppress("UNCHECKED_CAST")
            return scope.layout(
               maxWidth,
               tabRowHeight,
               placementBlock = t3_2(
                  placeables,
                  scope,
                  arg1 as @Composable () -> Unit,
                  tabWidth,
                  constraints,
                  tabRowHeight,
                  arg2 as @Composable (List<g3_2>) -> Unit,
                  positions,
                  maxWidth
               )
            )
         }

