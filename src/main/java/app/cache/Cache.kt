package app.cache

import okio.FileSystem
import okio.Path

/** A cache of files on disk, each entry a metadata file and a data file (see [DiskCache]). */
interface Cache {
    fun edit(key: String): DiskCache.EditorImpl?

    fun get(key: String): DiskCache.CacheSnapshotImpl?

    fun getFileSystem(): FileSystem

    interface CacheSnapshot {
        val metadata: Path
        val data: Path

        fun edit(): DiskCache.EditorImpl?

        fun close()
    }
}
