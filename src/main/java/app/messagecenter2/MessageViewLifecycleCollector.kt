/*
 * Runs the message view collection only while the fragment's view lifecycle is at least STARTED.
 * repeatOnLifecycle launches a fresh MessageViewCollector on each start and cancels it on stop,
 * and it returns once the view lifecycle is destroyed.
 */
package app.messagecenter2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.urbanairship.messagecenter.ui.view.MessageView

import kotlinx.coroutines.CoroutineScope

class MessageViewLifecycleCollector(
    private val fragment: com.urbanairship.messagecenter.ui.b_2,
    val messageView: MessageView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val owner = fragment.viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        val collector = MessageViewCollector(fragment, messageView)
        owner.repeatOnLifecycle(state, collector)
    }
}
