package app.messagecenter

import com.urbanairship.messagecenter.a_2
import query.Query
import query.ResultHolder

// Loads the messages matching the query into the result holder.
class GetMessagesSuspend(val result: ResultHolder, val inbox: a_2, val query: Query) {
    /**
     * The inbox's answer for this query becomes the result, even when empty.
     */
    suspend operator fun invoke() { result.setResult(inbox.getMessages(query)) }
}
