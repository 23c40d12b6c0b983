package app.generation.usecase

import app.di.AppDependencies
import app.images.continuations.ImagesRepository

/**
 * Holds the collaborators that RerollPromptImageInvoke reads directly.
 */
class RerollPromptImageUseCase(
    val repository: ImagesRepository,
    val dispatchers: AppDependencies,
    val generatePromptImageUseCase: GeneratePromptImageUseCase,
)
