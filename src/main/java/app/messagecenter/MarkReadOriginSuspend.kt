/*
 * When invoked, hands the given ids to the repository's origin-specific read marking.
 */
package app.messagecenter

class MarkReadOriginSuspend(val repository: MessageRepository, val ids: Set<Any>) {
    suspend operator fun invoke() { repository.markMessagesReadOriginInternal(ids) }
}
