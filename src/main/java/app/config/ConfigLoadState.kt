/*
 * Configuration loading progress: loading, failed, or available with its AppConfig.
 */
package app.config

sealed interface ConfigLoadState {
    data object Loading : ConfigLoadState
    data object Failed : ConfigLoadState
    data class Available(val config: AppConfig) : ConfigLoadState
}
