/*
 * A suspending block that collects a state flow from the fragment's view model into a collector
 * action bound to the message view. Because a StateFlow never completes, the block stays suspended
 * until its coroutine is cancelled.
 */
package app.messagecenter2

import app.collectors.MessageViewCollectorAction

import com.urbanairship.messagecenter.ui.view.MessageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class MessageViewCollector(
    private val fragment: com.urbanairship.messagecenter.ui.b_2,
    val messageView: MessageView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.s()
        val collector = MessageViewCollectorAction(messageView, 2)
        // Collects for as long as the calling scope is active.
        (viewModel.g0.h as StateFlow<*>).collect(collector)
    }
}
