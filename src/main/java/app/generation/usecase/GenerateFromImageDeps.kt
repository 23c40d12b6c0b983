/*
 * Holds the collaborators for image-to-image generation. Each call hands them and its arguments to
 * a new GenerateFromImageInvoke and returns that object's result.
 */
package app.generation.usecase

import ai.GenerationParameters.ImageToImageParameters
import ai.SessionAction
import android.content.Context
import android.net.Uri
import generation.GenerationResult
import app.di.AppDependencies
import app.images.continuations.ImagesRepository

class GenerateFromImageDeps(
    val context: Context,
    val repository: ImagesRepository,
    val prepareSourceImage: PrepareSourceImage,
    val dispatchers: AppDependencies,
    val generatePromptImageUseCase: GeneratePromptImageUseCase,
) {
    /**
     * A fresh GenerateFromImageInvoke is built for every call, so per-request state lives there
     * and not in this shared holder.
     */
    suspend operator fun invoke(
        params: ImageToImageParameters,
        imageUri: Uri,
        request: SessionAction,
        onResult: (List<String>) -> Unit,
    ): GenerationResult = GenerateFromImageInvoke(request, imageUri, this, params, onResult)()
}
