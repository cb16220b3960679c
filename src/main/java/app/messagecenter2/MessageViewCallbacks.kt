/*
 * Forwards message view events to the fragment. A retry reloads the fragment's current message ID
 * and does nothing when that ID is null. A loaded message is marked read before it is handed back
 * to the fragment, and load errors go straight to the fragment.
 */
package app.messagecenter2

import com.urbanairship.messagecenter.Message

class MessageViewCallbacks(
    private val fragment: com.urbanairship.messagecenter.ui.b_2
) : com.urbanairship.messagecenter.ui.view.g_2 {

    override fun onRetryClicked() {
        val messageFragment = fragment
        val messageId = messageFragment.messageId ?: return
        messageFragment.s().loadMessage(messageId)
    }

    override fun onMessageLoaded(message: Message) {
        val messageFragment = fragment
        messageFragment.s().markMessagesRead(message)
        messageFragment.u(message)
    }

    override fun onMessageLoadError(error: com.urbanairship.messagecenter.ui.view.n_2) {
        this.fragment.t(error)
    }
}
