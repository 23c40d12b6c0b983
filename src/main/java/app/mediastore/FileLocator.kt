/*
 * Turns a directory name and optional file name into a File.
 */
package app.mediastore

import java.io.File

interface FileLocator {
    fun resolve(
        dirName: String,
        fileName: String?,
    ): File
}
