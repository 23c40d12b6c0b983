package app.cache

import dispatch.IoDispatcher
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
    val cache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        cleanupDispatcher = ioDispatcher,
        maxSize = maxSize,
    )
    override fun get(key: String): EditorImpl? {
        // Keys are hashed with SHA-256 and stored as 64 hex characters, so any string maps to a
        // fixed-length file name.
        val encodedKey = key.encodeUtf8().sha256().hex()
        return cache.edit(encodedKey)?.let { edit -> EditorImpl(edit) }
    }

    override fun edit(key: String): CacheSnapshotImpl? {
        val encodedKey = key.encodeUtf8().sha256().hex()
        return cache.get(encodedKey)?.let { snapshot -> CacheSnapshotImpl(snapshot)}
    }

    override fun getFileSystem(): FileSystem = fileSystem

    /** Wraps a [DiskLruCache.Editor]. */
    class EditorImpl(val editor: DiskLruCache.Editor) {

        /**
         * Index 1 holds the data and index 0 the metadata; CacheSnapshotImpl reads the same
         * indices.
         */
        val dataFile: Path
            get() = editor.path(1)

        val metadata: Path
            get() = editor.path(0)

        /**
         * Returns null when reading the committed entry back yields no snapshot.
         */
        fun commitAndGet(): CacheSnapshotImpl? {
            val cache = editor.cache
            // Commit and read the entry back while holding the cache lock.
            val snapshot = synchronized(cache) {
                editor.complete(true)
                cache.get(editor.entry.key)
            }
            return snapshot?.let(::CacheSnapshotImpl)
        }

        fun abort() {
            editor.complete(false)
        }
    }

    class CacheSnapshotImpl(val snapshot: DiskLruCache.Snapshot) : Cache.CacheSnapshot {
        override val metadata: Path
            get() {
                // Paths are only handed out while the snapshot is open; otherwise this throws
                // IllegalStateException.
                check(!snapshot.closed) { "snapshot is closed" }
                return snapshot.entry.files[0]
            }

        override val data: Path
            get() {
                check(!snapshot.closed) { "snapshot is closed" }
                return snapshot.entry.files[1]
            }

        /**
         * This snapshot is closed first, so it must not be used afterwards, even when null comes
         * back because no editor could be opened.
         */
        override fun edit(): EditorImpl? {
            val cache = snapshot.cache
            // Close the snapshot and open an editor while holding the cache lock.
            val editor = synchronized(cache) {
                snapshot.close()
                cache.edit(snapshot.entry.key)
            }
            return editor?.let(::EditorImpl)
        }

        override fun close() {
            snapshot.close()
        }

    }
}
