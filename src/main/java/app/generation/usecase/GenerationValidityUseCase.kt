package app.generation.usecase

import app.di.AppCoroutineDispatchers
import app.images.continuations.ImagesRepository
import app.validity.ValidityHolder

class GenerationValidityUseCase(
    private val repository: ImagesRepository,
    private val dispatchers: AppCoroutineDispatchers,
    private val validityHolder: ValidityHolder,
) {}
