package app.generation.usecase

import android.content.Context
import app.di.AppDependencies
import app.images.continuations.ImagesRepository
import util.stability.EmptyStabilityHolder

/**
 * Holds the collaborators for in-painting; context is used to decode both Uris.
 */
class InPaintUseCase(
    val context: Context,
    val imagesRepository: ImagesRepository,
    val prepareSourceImage: PrepareSourceImage,
    val generateImage: GeneratePromptImageUseCase,
    val maskProcessor: EmptyStabilityHolder,
    val dispatchers: AppDependencies,
)
