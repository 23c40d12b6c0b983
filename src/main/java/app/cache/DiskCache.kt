package app.cache

import kotlinx.coroutines.CoroutineDispatcher as IoDispatcher
import coil.disk.DiskCache as CoilDiskCache
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * Disk based cache implementation.
 */
class DiskCache(
    maxSize: Long,
    directory: Path,
    private val fileSystem: FileSystem,
    ioDispatcher: IoDispatcher,
) : Cache {
    val cache = CoilDiskCache.Builder()
        .fileSystem(fileSystem)
        .directory(directory)
        .cleanupDispatcher(ioDispatcher)
        .maxSizeBytes(maxSize)
        .build()
    override fun edit(key: String): EditorImpl? {
        // Keys are hashed with SHA-256 and stored as 64 hex characters, so any string maps to a
        // fixed-length file name.
        val encodedKey = key.encodeUtf8().sha256().hex()
        return cache.openEditor(encodedKey)?.let { edit -> EditorImpl(edit) }
    }

    override fun get(key: String): CacheSnapshotImpl? {
        val encodedKey = key.encodeUtf8().sha256().hex()
        return cache.openSnapshot(encodedKey)?.let { snapshot -> CacheSnapshotImpl(snapshot)}
    }

    override fun getFileSystem(): FileSystem = fileSystem

    /** Wraps a [CoilDiskCache.Editor]. */
    class EditorImpl(val editor: CoilDiskCache.Editor) {

        /**
         * The entry's data file and its metadata file; CacheSnapshotImpl reads the same two.
         */
        val dataFile: Path
            get() = editor.data

        val metadata: Path
            get() = editor.metadata

        /**
         * Returns null when reading the committed entry back yields no snapshot.
         */
        fun commitAndGet(): CacheSnapshotImpl? {
            // Commits and reads the entry back under the cache's lock.
            return editor.commitAndOpenSnapshot()?.let(::CacheSnapshotImpl)
        }

        fun abort() {
            editor.abort()
        }
    }

    class CacheSnapshotImpl(val snapshot: CoilDiskCache.Snapshot) : Cache.CacheSnapshot {
        // Paths are only handed out while the snapshot is open; coil's snapshot checks that.
        override val metadata: Path
            get() = snapshot.metadata

        override val data: Path
            get() = snapshot.data

        /**
         * This snapshot is closed first, so it must not be used afterwards, even when null comes
         * back because no editor could be opened.
         */
        override fun edit(): EditorImpl? {
            // Closes the snapshot and opens an editor under the cache's lock.
            val editor = snapshot.closeAndOpenEditor()
            return editor?.let(::EditorImpl)
        }

        override fun close() {
            snapshot.close()
        }

    }
}
