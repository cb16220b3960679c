/*
 * Reads a whole input stream as text in a child coroutine, closing the stream on completion or
 * cancellation, and classifies HTTP status codes.
 */
package app.http

import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun InputStream.readStream(): String {
  val read: suspend (InputStream) -> String = { stream ->
    stream.bufferedReader().use { reader -> reader.readText() }
  }
  return use { stream ->
    coroutineScope {
      try {
        // A failure in the read is rethrown here by await.
        async { read(stream) }.await()
      } catch (exception: CancellationException) {
        // Closing the stream unblocks a read that is still running
        stream.close()
        throw exception
      }
    }
  }
}

fun isSuccessful(code: Int): Boolean {
  // Only 200 through 299 pass, e.g. 204 is true and 300 is false.
  return 200 <= code && code < 300
}
