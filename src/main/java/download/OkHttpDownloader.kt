/*
 * Downloads a URL into a local file with OkHttp, running the blocking call on the I/O dispatcher
 * from AppDependencies. It creates the destination's directory, sends a GET tagged with the URL,
 * rejects non-success codes and streams the body to the file through a buffered Okio sink.
 */
package download

import app.di.AppDependencies
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import java.util.concurrent.CancellationException

class OkHttpDownloader(
  private val httpClient: OkHttpClient,
  private val dispatchers: AppDependencies,
) : Downloader {

  override suspend fun download(query: Downloader.Query): Unit = withContext(dispatchers.ioDispatcher) {
    if (!query.dest.parentFile!!.isDirectory && !query.dest.parentFile!!.mkdirs()) {
      throw Exception("Unable to create directory for ${query.dest}")
    }
    val request = Request.Builder()
      .url(query.url)
      .tag(query.url)
      .get()
      .build()
    val call = httpClient.newCall(request)

    try {
      call.execute()
        .use { response ->
          if (!response.isSuccessful) {
            throw Exception("Unexpected HTTP ${response.code} for ${query.url}")
          }
          response.body?.use {
            query.dest.sink().buffer().use { sink -> sink.writeAll(it.source()) }
          }
        }
    } catch (e: Exception) {
      // A cancelled call fails like any other error, so it is rethrown as cancellation and
      // coroutine callers treat it as a stop rather than a failure.
      if (call.isCanceled()) {
        throw CancellationException("Cancelled by user")
      }
      throw e
    }
  }
}
