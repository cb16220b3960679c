/*
 * Gives each URL its own new UrlFetchCoroutine as the DataSource.
 */
package app.http

class UrlFetcherFactory : DataSourceFactory {

  override fun create(url: String): DataSource {
    return UrlFetchCoroutine(url)
  }
}
