package app.generation.usecase

import tips.datastore.TipsDatastore

/**
 * Holds the datastore that keeps the tip index between calls.
 */
class GetTipIndexUseCase(
    val datastore: TipsDatastore,
)
