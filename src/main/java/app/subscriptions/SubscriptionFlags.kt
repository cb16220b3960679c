package app.subscriptions

import androidx.compose.runtime.mutableStateListOf

/** Whether each subscription of a list is ticked, by its position; a change redraws the list. */
class SubscriptionFlags {
    val checkedStates = mutableStateListOf<Boolean>()
}
