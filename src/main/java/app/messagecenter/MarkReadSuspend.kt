/*
 * When invoked, asks the repository to mark the given message ids read.
 */
package app.messagecenter

class MarkReadSuspend(val repository: MessageRepository, val ids: Set<Any>) {
    suspend operator fun invoke() { repository.markMessagesReadInternal(ids) }
}
