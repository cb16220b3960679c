/*
 * Stores the inbox's read-message count in the result holder when invoked.
 */
package app.messagecenter

import com.urbanairship.messagecenter.a_2
import query.ResultHolder

class ReadCountSuspend(val result: ResultHolder, val inbox: a_2) {
    suspend operator fun invoke() { result.setResult(inbox.b.getReadMessageCount()) }
}
