/*
 * Streams the last stored timestamp for whichever ad unit id config currently names, switching as
 * the id changes.
 */
package ads.reward

import app.ads.datastore.AdsDatastore
import app.config2.ConfigRepository
import flow.operators.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

class WishCoinsAdTimestampUseCase(
        private val configProvider: ConfigRepository,
        val datastore: AdsDatastore,
    ) {

      fun observeLastAdTimestamp(): Flow<Long?> {

            val watchedAdIdFlow = AdIdFlow(configProvider.configFlow)
            val wishCoinsAdIdWatchTimestampFlow = AdAvailabilityFlatMapLambda(this)
            val flatMapLatest = wishCoinsAdIdWatchTimestampFlow
            // transformLatest cancels the datastore read for the old id as soon as config yields a
            // new one.
            val flow = watchedAdIdFlow.transformLatest { flatMapLatest(this, it) }

            // Consecutive equal values, such as null then null, are emitted only once.
            return flow.distinctUntilChanged()
        }
    }
