/*
 * Returns a cold flow; each collection runs GetTipIndexInvoke, emitting one index and advancing
 * the stored one.
 */
package app.generation.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import tips.datastore.TipsDatastore

class GetTipIndexUseCase(
    val datastore: TipsDatastore,
) {
    operator fun invoke(tipCount: Int): Flow<Int> = flow { GetTipIndexInvoke(this@GetTipIndexUseCase, tipCount)(this) }
}
