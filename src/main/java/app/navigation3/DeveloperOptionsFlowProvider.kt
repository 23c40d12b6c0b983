/*
 * Builds a Boolean flow that is true only while developer options are available and the
 * forcing-screens setting is on.
 */
package app.navigation3

import devoptions.DeveloperOptionsDatastore
import devoptions.ForcingScreensFlow
import ng.DevOptionsStabilityHolder
import ng.DeveloperOptionsAvailableFlow
import kotlinx.coroutines.flow.combine

class DeveloperOptionsFlowProvider internal constructor(internal val areDeveloperOptionsAvailable:DevOptionsStabilityHolder, private val developerOptionsDatastore: DeveloperOptionsDatastore) {
        /**
         * combine emits nothing until both sources have emitted once, then recomputes whenever
         * either changes, so one false source keeps the result false.
         */
        fun developerOptionsFlow() = combine(DeveloperOptionsAvailableFlow(areDeveloperOptionsAvailable.store.configFlow), ForcingScreensFlow(developerOptionsDatastore.datastore.data)) { isDevelopmentOptionsAvailable, isForcingScreensVisible ->
            isDevelopmentOptionsAvailable && isForcingScreensVisible
        }
    }
