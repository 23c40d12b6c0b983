/*
 * Holds the ConfigRepository passed in and exposes it as store.
 */
package app.account

import app.config2.ConfigRepository

class AccountDataHolder(
    store: ConfigRepository,
) {
    val store: ConfigRepository = store
}
