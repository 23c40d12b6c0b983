package app.generation.usecase

import app.di.AppDependencies
import app.images.continuations.ImagesRepository

/**
 * Holds the collaborators that GenerateFromTextInvoke reads directly.
 */
class GenerateFromTextUseCase(
    val repository: ImagesRepository,
    val dispatchers: AppDependencies,
    val generatePromptImageUseCase: GeneratePromptImageUseCase,
)
