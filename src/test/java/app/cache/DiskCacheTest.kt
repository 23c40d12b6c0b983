/*
 * Checks a round trip through DiskCache on a temporary folder and the system file system: data
 * written through an editor and committed can be read back through a snapshot.
 */
package app.cache

import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiskCacheTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What an editor from edit writes and commits is what a snapshot from get reads back. */
    @Test
    fun anEntryWrittenThroughEditIsReadThroughGet() {
        val fileSystem = FileSystem.SYSTEM
        val cache = DiskCache(1_000_000, folder.root.toOkioPath(), fileSystem, Dispatchers.IO)
        // requireNotNull fails the test if edit returns no editor for the key.
        val editor = requireNotNull(cache.edit("https://example.test/a.png"))
        fileSystem.write(editor.dataFile) { writeUtf8("pixels") }
        // Commits the write; the snapshot commitAndGet may return is closed at once, as only the
        // one from get is read.
        editor.commitAndGet()?.close()

        val snapshot = requireNotNull(cache.get("https://example.test/a.png"))
        assertEquals("pixels", fileSystem.read(snapshot.data) { readUtf8() })
        snapshot.close()
    }
}
