/*
 * Reacts to touch exploration changes by casting target according to mode and updating that owner.
 * The owner is the dropdown delegate, a TextInputDelegate, a MessageCenterListFragment or a
 * MessageCenterFragmentHelper, and for every other mode a MessageRecyclerView. Pairing a mode with
 * the wrong target type throws ClassCastException when the state changes.
 */
package app.ui.dropdown

import inputstate.TextInputDelegate
import inputstate.TextInputState

import android.view.View
import android.view.accessibility.AccessibilityManager

import androidx.core.view.D0_2
import androidx.core.view.W_2

import com.urbanairship.messagecenter.ui.MessageCenterListFragment
import com.urbanairship.messagecenter.ui.widget.MessageRecyclerView

import messagecenter.MessageCenterFragmentHelper

import kotlin.jvm.internal.A_2

/** Touch exploration listener shared by several owners; [mode] selects how [target] reacts. */
class TouchExplorationListener(
    val target: Any,
    val mode: Int
) : AccessibilityManager.TouchExplorationStateChangeListener {
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        when (mode) {
            0 -> {
                val parent = target as DropdownMenuEndIconDelegate
                val autoCompleteTextView = parent.autoCompleteTextView
                // Only a bound field for which the A_2.K check is false is affected: turning
                // exploration on hides editText from accessibility, and turning it off restores
                // it.
                if (autoCompleteTextView != null && !A_2.K(autoCompleteTextView)) {
                    val accessibility = if (enabled) {
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    } else {
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                    parent.editText.importantForAccessibility = accessibility
                }
            }
            1 -> {
                val parent = target as TextInputDelegate
                // The new state is stored before the enable or disable hook runs.
                parent.state.update(TextInputState(enabled))
                if (enabled) {
                    parent.onTouchExplorationEnabled()
                } else {
                    parent.onTouchExplorationDisabled()
                }
            }
            2 -> (target as MessageCenterListFragment).v(enabled)
            3 -> {
                val parent = target as MessageCenterFragmentHelper
                if (enabled) {
                    // This runs only when exploration turns on: the first
                    // important-for-accessibility view from D0_2 gets W_2 posted after 1000 ms,
                    // and nothing happens when no such view is found.
                    val view = D0_2(parent.contentContainer).firstOrNull {
                        it.isImportantForAccessibility
                    }
                    view?.postDelayed(W_2(view, 3), 1000L)
                }
            }
            else -> (target as MessageRecyclerView).b1.notifyDataSetChanged()
        }
    }
}
