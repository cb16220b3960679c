/*
 * Performs one GET request on the stored URL and wraps the outcome in a Result. A 2xx body becomes
 * Ok; other codes become Err with the error-stream text and the status.
 */
package app.http

import app.result.Err
import app.result.Ok
import app.result.Result
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class UrlFetchCoroutine(
  private val url: String
) : DataSource {

  override suspend fun fetch(): Result<String> {
    var connection: HttpURLConnection? = null
    return try {
      connection = URL(url).openConnection() as HttpURLConnection
      connection.requestMethod = "GET"
      val responseCode = connection.responseCode
      if (isSuccessful(responseCode)) {
        Ok(connection.inputStream.readStream())
      } else {
        val errorText = connection.errorStream.readStream()
        Err(
          ErrorMessage.UrlGetFailed(
            text = errorText,
            statusCode = responseCode
          )
        )
      }
    } catch (exception: IOException) {
      // An IOException maps to statusCode 0, which sets it apart from real HTTP codes.
      Err(
        ErrorMessage.UrlGetFailed(
          text = exception.message ?: "Unknown error",
          statusCode = 0
        )
      )
    } finally {
      // Runs on success, error and cancellation; the null check covers openConnection throwing
      // before assignment.
      connection?.disconnect()
    }
  }
}
