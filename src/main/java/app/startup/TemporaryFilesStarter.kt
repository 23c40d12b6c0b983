/*
 * Clears temporary files at startup by calling deleteAllFiles on the injected TempFileCreator
 * during initialize.
 */
package app.startup

import android.app.Application
import app.tempfiles.TempFileCreator
import appconfig.ApplicationInitializer

internal class TemporaryFilesStarter(
    private val temporaryFilesManager: TempFileCreator,
) : ApplicationInitializer {
    override fun initialize(app: Application) {
        temporaryFilesManager.deleteAllFiles()
    }
}
