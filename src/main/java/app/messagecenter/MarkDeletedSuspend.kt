/*
 * When invoked, asks the repository to mark the given message ids deleted.
 */
package app.messagecenter

class MarkDeletedSuspend(val repository: MessageRepository, val ids: Set<Any>) {
    suspend operator fun invoke() { repository.markMessagesDeletedInternal(ids) }
}
