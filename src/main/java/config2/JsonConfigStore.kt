package config2

import app.config.ConfigLoadState
import app.di.AppDependencies
import appconfig.BuildInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import net.solbeno.glaad.api.config.internal.ConfigNotFetchedException
import net.solbeno.glaad.api.config.model.JsonConfigData
import okio.buffer
import okio.sink
import okio.source
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * A config store implementation which uses the file system as a store.
 * It's simple. There are
 * 1) a set of config files to choose from
 * - the first file that can be read will be used as the source of the current config
 * - that file is checked against a validation policy and the outcome is logged
 * 2) a stored config is written as a json-serialization to one of the files (done in a round-robin fashion)
 * 3) if no config can be read from the files, loading fails
 */
class JsonConfigStore(
    private val flinger: FileCandidates,
    private val validator: ConfigRefreshPolicy,
    private val json: Json,
    val dispatchers: AppDependencies,
    private val appInfo: BuildInfo,
) {
    /**
     * Holds Loading until a config is known; while Loading, config is read from the files.
     */
    val state = MutableStateFlow<ConfigLoadState>(ConfigLoadState.Loading)

    private val scope = CoroutineScope(SupervisorJob() + dispatchers.mainDispatcher)


    /**
     * The ConfigLoadState of the store; an Available state is re-read from the files by
     * MappedConfigFlow.
     */
    val config: StateFlow<Any> =
        MappedConfigFlow(state, this)
            .map { state ->
                when (state) {
                    is ConfigLoadState.Loading -> {
                        // Stays Loading when no candidate file can be decoded (first start).
                        runCatching { ConfigLoadState.Available(loadValidConfig()) }.getOrDefault(state)
                    }

                    is ConfigLoadState.Available, ConfigLoadState.Failed -> {
                        state
                    }
                }
            }
            .stateIn(scope, started = SharingStarted.Eagerly, initialValue = ConfigLoadState.Loading)

    suspend fun store(configData: JsonConfigData) {
        withContext(dispatchers.ioDispatcher) {
            // Stamps the current build's version name so the version check in loadValidConfig
            // accepts this file.
            val commonInfo = configData.commonInfo.copy(appVersionName = appInfo.versionName)
            val newConfig = JsonConfigData(
                commonInfo = commonInfo,
                monetisationConfig = configData.monetisationConfig,
                rewardsConfig = configData.rewardsConfig,
                onboardingsConfig = configData.onboardingsConfig,
                imageEditorConfig = configData.imageEditorConfig,
                developerOptionsConfig = configData.developerOptionsConfig,
            )

            val jsonString = json.encodeToString(JsonConfigData.serializer(), newConfig)

            // The temp file is deleted in finally, whether writing, decoding or copying fails.
            val tempFile = File.createTempFile("appconfig", null)
            try {
                tempFile.sink().buffer().use { fileSink ->
                    fileSink.writeUtf8(jsonString)
                }

                // Read the written config back so a broken file never replaces a stored one
                tempFile.inputStream().use { inputStream ->
                    json.decodeFromStream(JsonConfigData.serializer(), inputStream)
                }

                // The counter is incremented before choosing, e.g. counter 4 with three files
                // gives 5 % 3 = 2, so files[2] is overwritten.
                tempFile.source().buffer().use { fileSource ->
                    val index = flinger.counter.incrementAndGet()
                    val files = flinger.files
                    val nextFile = files[index % files.size]
                    nextFile.sink().buffer().use { fileSink ->
                        fileSink.writeAll(fileSource)
                    }
                }
            } finally {
                tempFile.delete()
            }
        }
    }

    /**
     * Files are tried newest first by lastModified; the first that decodes wins, and each failure
     * is logged and skipped.
     */
    fun loadValidConfig(): JsonConfigData {
        val configFiles = flinger.files
            .sortedByDescending { it.lastModified() }
            .filter { it.exists() }

        val (configFile, configData) = requireNotNull(
            configFiles.firstNotNullOfOrNull { file ->
                runCatching {
                    // requireNotNull inside runCatching turns a null decode into a failure, so the
                    // next file is tried.
                    val configData = file.inputStream().use { inputStream ->
                        requireNotNull(json.decodeFromStream(JsonConfigData.serializer(), inputStream))
                    }
                    file to configData
                }.onFailure {
                    Timber.e(
                        ConfigNotFetchedException(IOException("Error accessing config file ${file.name}", it))
                    )
                }.getOrNull()
            }
        )

        // The outcome of the validation is only logged; the config is returned either way
        val isExpired =
            System.currentTimeMillis() - configFile.lastModified() >= ConfigRefreshPolicy.CACHE_TTL
        // Compared against validator.appInfo, not the appInfo that store stamps with.
        val isCompatible = configData.commonInfo.appVersionName == validator.appInfo.versionName
        val isValidConfig = !isExpired && isCompatible

        if (isExpired) {
            Timber.d("Config is expired. File=${configFile.name}")
        }
        if (!isCompatible) {
            Timber.d("Config app version name is incompatible. Config=${configData.commonInfo.appVersionName} app=${validator.appInfo.versionName} File=${configFile.name}")
        }
        if (isValidConfig) {
            Timber.d("Config is valid. File=%s appVersionName=%s lastModified=%s", configFile.name, configData.commonInfo.appVersionName, configFile.lastModified())
        }
        return configData
    }

}
