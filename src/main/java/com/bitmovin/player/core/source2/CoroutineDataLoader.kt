/*
 * Runs HTTP requests by moving loadPost onto the session scope's IO dispatcher. Callers suspend
 * instead of blocking their own thread.
 */
package com.bitmovin.player.core.source2

import Hk.withContext
import com.bitmovin.player.core.scope.SessionScope
import java.net.URL

internal class CoroutineDataLoader(
    private val coroutineScope: SessionScope
) :
    HttpClient {

    override suspend fun http(
        url: URL,
        method: MediaType2,
        headers: Map<String, String>,
        body: String?,
        timeoutMs: Long?
    ): HttpClient.Response {
        return withContext(coroutineScope.dispatchers.io) {
            loadPost(url, method, body, timeoutMs, headers)
        }
    }
}
