/*
 * Maps a directory name and optional file name to a File under external storage when present,
 * otherwise internal storage.
 */
package app.mediastore

import java.io.File

class DefaultFileLocator(
    private val internalDir: File,
    private val externalDir: File?,
    private val explicitDirs: Set<String>
) : FileLocator {

    override fun resolve(dirName: String, fileName: String?): File {
        val parentDir = externalDir ?: internalDir
        // Only names in explicitDirs get their own subdirectory.
        val dir = if (explicitDirs.contains(dirName)) {
            File(parentDir, dirName).apply { mkdirs() }
        } else {
            parentDir
        }
        return fileName?.let { File(dir, fileName) } ?: dir
    }
}
