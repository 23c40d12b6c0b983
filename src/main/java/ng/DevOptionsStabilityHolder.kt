/*
 * Wraps a ConfigRepository and exposes it unchanged as store.
 */
package ng

import app.config2.ConfigRepository

internal class DevOptionsStabilityHolder(configRepository: ConfigRepository) {
    val store: ConfigRepository = configRepository
}
