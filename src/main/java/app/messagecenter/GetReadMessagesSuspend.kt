/*
 * Fetches the read messages for the query from the inbox when invoked and hands them to the result
 * holder.
 */
package app.messagecenter

import com.urbanairship.messagecenter.a_2
import query.Query
import query.ResultHolder

class GetReadMessagesSuspend(val result: ResultHolder, val inbox: a_2, val query: Query) {
    suspend operator fun invoke() { result.setResult(inbox.getReadMessages(query)) }
}
