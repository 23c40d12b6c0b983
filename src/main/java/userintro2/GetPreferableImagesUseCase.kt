/*
 * Bundles the images repository and app dependencies; the invoker reads its dispatcher through the
 * repository.
 */
package userintro2

import app.di.AppDependencies
import app.images.continuations.ImagesRepository

class GetPreferableImagesUseCase(
    val repository: ImagesRepository,
    val dispatchers: AppDependencies,
)
