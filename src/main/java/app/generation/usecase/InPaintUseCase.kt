/*
 * Holds the context, repository, image preparation and shared generation step for inpainting. Each
 * call builds a new InPaintInvoke from them.
 */
package app.generation.usecase

import ai.GenerationParameters.InPaintParameters
import ai.SessionAction
import android.content.Context
import android.net.Uri
import generation.GenerationResult
import app.di.AppDependencies
import app.images.continuations.ImagesRepository
import util.stability.EmptyStabilityHolder

class InPaintUseCase(
    val context: Context,
    val imagesRepository: ImagesRepository,
    val prepareSourceImage: PrepareSourceImage,
    val generateImage: GeneratePromptImageUseCase,
    val maskProcessor: EmptyStabilityHolder,
    val dispatchers: AppDependencies,
) {
    /**
     * Arguments are passed by position: targetSessionAction becomes InPaintInvoke's request and
     * selectionUri its maskUri, so this order must match that constructor.
     */
    suspend operator fun invoke(
        targetSessionAction: SessionAction,
        parameters: InPaintParameters,
        sourceUri: Uri,
        selectionUri: Uri,
        onResult: (List<String>) -> Unit,
    ): GenerationResult = InPaintInvoke(targetSessionAction, this, parameters, sourceUri, selectionUri, onResult)()
}
