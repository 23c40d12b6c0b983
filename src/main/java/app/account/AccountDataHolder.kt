package app.account

import app.config2.ConfigRepository
import app.config2.ConfigRepositoryImpl

class AccountDataHolder(
    store: ConfigRepositoryImpl,
) {
    /**
     * The concrete repository is exposed only through the ConfigRepository interface.
     */
    val store: ConfigRepository = store
}
