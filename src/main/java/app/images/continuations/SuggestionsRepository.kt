package app.images.continuations

import api.images.ImageService
import app.di.AppDependencies
import app.mapper.ServiceModelMapper
import app.screen.ScreenMetrics
import kotlinx.coroutines.flow.Flow

/**
 * Holds the service flow and helpers; no members are declared here.
 */
class SuggestionsRepository(
    private val service: Flow<ImageService>,
    private val dispatchers: AppDependencies,
    private val mapper: ServiceModelMapper,
    private val sizeResolver: ScreenMetrics
) {
}
