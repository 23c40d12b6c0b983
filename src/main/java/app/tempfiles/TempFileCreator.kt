/*
 * Creates temporary files in a "temp" folder under a directory resolved by the FileLocator. It
 * also clears the temp folder under "glaad" in the background on the IO dispatcher.
 */
package app.tempfiles

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import app.di.AppDependencies
import app.mediastore.FileLocator
import logging.Logger

class TempFileCreator(
  val mediaEnv: FileLocator,
  dispatchers: AppDependencies,
) {
  /**
   * SupervisorJob keeps one failed launch from cancelling the scope, so later deletions still run.
   */
  private val scope =
    CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)

  fun deleteAllFiles() {
    // Returns at once, and deletion finishes later with no signal to the caller.
    scope.launch {
      try {
        val baseDir = mediaEnv.resolve("glaad", null)
        val tempDir = File(baseDir, "temp")

        tempDir.deleteRecursively()
      } catch (ex: IOException) {
        Logger.error(ex, "Failed to delete temporary files")
      }
    }
  }

  @Throws(IOException::class)
  fun createTempFile(prefix: String, suffix: String?, dirName: String): File {
    val baseDir = mediaEnv.resolve(dirName, null)
    val tempDir = File(baseDir, "temp")
    // mkdir returns false if the folder already exists, and that result is ignored; createTempFile
    // throws IOException if the folder is still missing.
    tempDir.mkdir()

    return File.createTempFile(prefix, suffix, tempDir)
  }
}
