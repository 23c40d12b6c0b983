package download

import java.io.File

/**
 * Downloads a single file.
 */
interface Downloader {

  /**
   * The address to fetch and the local file that receives the bytes.
   */
  data class Query(val url: String, val dest: File)

  suspend fun download(query: Query)
}
