/*
 * Builds JsonConfigStore over two candidate files in a new temp directory. With nothing stored,
 * the config is still Loading once the main looper has idled. The test then decodes
 * stubs/backend/config.json, stores it, and publishes it as Available through the store's state.
 * It checks that the config read back takes its app version name from BuildInfo, keeps the fetched
 * monetisation config, and that only the second candidate file was written.
 */
package config2

import android.os.Looper
import app.config.ConfigLoadState
import app.di.DefaultAppDependencies
import appconfig.BuildInfo
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.api.config.model.JsonConfigData
import network.AppJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsonConfigStoreTest {
    @Test
    fun firstStartStaysLoadingThenFetchedConfigIsStoredAndReadBack() {
        val dir = Files.createTempDirectory("config").toFile()
        val files = listOf(File(dir, "a.json"), File(dir, "b.json"))
        val info = BuildInfo(osApiVersion = 35)
        val store = JsonConfigStore(FileCandidates(files), ConfigRefreshPolicy(info), AppJson, DefaultAppDependencies(), info)
        // Runs the work the store queued on the main looper at construction, so the Loading check
        // sees the settled state.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConfigLoadState.Loading, store.config.value)

        val fetched = AppJson.decodeFromString(JsonConfigData.serializer(), File("stubs/backend/config.json").readText())
        runBlocking { store.store(fetched) }
        store.state.value = ConfigLoadState.Available(fetched)
        shadowOf(Looper.getMainLooper()).idle()

        val loaded = (store.config.value as ConfigLoadState.Available).config as JsonConfigData
        // The version name comes from the BuildInfo passed in, not from the fetched JSON.
        assertEquals(info.versionName, loaded.commonInfo.appVersionName)
        assertEquals(fetched.monetisationConfig, loaded.monetisationConfig)
        // The write lands in b.json while a.json is never created.
        assertTrue(files[1].exists() && !files[0].exists())
    }
}
