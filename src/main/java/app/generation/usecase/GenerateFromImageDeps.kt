package app.generation.usecase

import android.content.Context
import app.di.AppDependencies
import app.images.continuations.ImagesRepository

/**
 * Holds the collaborators for image-to-image generation; context is used to decode the input Uri.
 */
class GenerateFromImageDeps(
    val context: Context,
    val repository: ImagesRepository,
    val prepareSourceImage: PrepareSourceImage,
    val dispatchers: AppDependencies,
    val generatePromptImageUseCase: GeneratePromptImageUseCase,
)
