/*
 * Bundles many small, unrelated functions behind one (Any?) -> Any? object, chosen by the selector
 * given at construction. They cover work-progress extraction, context and view unwrapping,
 * navigation destination lookups, navigation option setup, ViewModel creation and 700 ms fade
 * transitions. Each branch casts its input to the type it expects, so passing the wrong type for a
 * selector throws. The file-level suppression lets it reach navigation declarations that are not
 * normally visible outside their library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.WorkInfo
import java.lang.ref.WeakReference
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.R as NavigationR
import androidx.navigation.compose.BackStackEntryIdViewModel

class ResultMapper(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (selector) {
            0 -> {
                it as List<*>
                // Yields 0 unless the first item is RUNNING. In that case it yields the item's
                // progress value, which defaults to 1 when the key is missing: RUNNING with
                // progress 40 gives 40, and ENQUEUED gives 0.
                var result = 0
                // Only the first work item is looked at
                val workInfo = it.getOrNull(0) as WorkInfo?
                if (workInfo != null && workInfo.state == WorkInfo.State.RUNNING) {
                    val progress = workInfo.progress.getInt("progress", 1)
                    result = progress
                }
                result
            }

            1 -> {
                // Selectors 1, 2 and 6 unwrap one ContextWrapper level and give null for a plain
                // Context.
                it as Context
                if (it is ContextWrapper) it.baseContext else null
            }

            2 -> {
                it as Context
                if (it is ContextWrapper) it.baseContext else null
            }

            3 -> {
                // Zero clears both the enter and the exit animation resources.
                it as AnimBuilder
                it.enter = 0
                it.exit = 0
                Unit
            }

            4 -> {
                it as PopUpToBuilder
                it.inclusive = true
                Unit
            }

            5 -> {
                it as CreationExtras
                NavControllerViewModel()
            }

            6 -> {
                it as Context
                if (it is ContextWrapper) it.baseContext else null
            }
            7 -> {
                it as Context
                it as? Activity
            }
            8 -> {
                it as NavDestination
                it.parent
            }
            9 -> {
                it as NavDestination
                // Only a graph has a start node; findNode returns null if the start id is not in
                // it.
                if (it is NavGraph) {
                    it.findNode(it.startDestinationId)
                } else {
                    null
                }
            }
            10 -> {
                it as NavDestination
                // Throws NullPointerException for a destination without a route.
                it.route!!
            }
            11 -> {
                // Selectors 11 to 13 only check the type and leave the builder unchanged.
                it as PopUpToBuilder
                Unit
            }

            12 -> {
                it as PopUpToBuilder
                Unit
            }

            13 -> {
                it as PopUpToBuilder
                Unit
            }

            14 -> {
                it as View
                it.parent as? View
            }

            15 -> {
                it as View
                // The tag holds the controller either directly or through a weak reference
                val tag = it.getTag(NavigationR.id.nav_controller_view_tag)
                if (tag is WeakReference<*>) tag.get() as NavController? else tag as? NavController
            }

            16 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
                Unit
            }

            17 -> {
                // Selectors 17 and 18 accept any String or null and return Unit.
                it as String?
                Unit
            }
            18 -> {
                it as String?
                Unit
            }
            19 -> {
                // A null id maps to 0L.
                val id: Long = (it as Long?) ?: 0L
                id
            }
            20 -> {
                it as CreationExtras
                // Builds the ViewModel around a SavedStateHandle created from these extras.
                BackStackEntryIdViewModel(it.createSavedStateHandle())
            }
            21 -> {
                // Selectors 21 to 28, except 27, and any unknown selector ignore the input and
                // return a 700 ms fade.
                fadeIn(tween(700))
            }
            22 -> {
                fadeIn(tween(700))
            }
            23 -> {
                fadeOut(tween(700))
            }
            24 -> {
                fadeIn(tween(700))
            }
            25 -> {
                fadeOut(tween(700))
            }
            26 -> {
                fadeIn(tween(700))
            }
            27 -> {
                (it as NavBackStackEntry).id
            }
            28 -> {
                fadeOut(tween(700))
            }

            else -> {
                fadeIn(tween(700))
            }
        }
    }
}
