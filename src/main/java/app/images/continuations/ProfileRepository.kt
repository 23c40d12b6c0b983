/*
 * Holds an ImageService flow and the dependency container. It declares no behaviour of its own.
 */
package app.images.continuations

import api.images.ImageService
import app.di.AppDependencies
import kotlinx.coroutines.flow.Flow

class ProfileRepository(
    val service: Flow<ImageService>,
    val dispatchers: AppDependencies
) {
}
