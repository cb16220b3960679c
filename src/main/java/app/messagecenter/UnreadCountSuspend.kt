/*
 * Stores the inbox's unread-message count in the result holder each time it is invoked.
 */
package app.messagecenter

import com.urbanairship.messagecenter.a_2
import query.ResultHolder

class UnreadCountSuspend(val result: ResultHolder, val inbox: a_2) {
    suspend operator fun invoke() { result.setResult(inbox.b.getUnreadMessageCount()) }
}
