/*
 * Runs one image-to-image request. It decodes the source Uri into a bitmap, and PrepareSourceImage
 * writes a downscaled PNG temp file from it. That file goes to the repository, and the returned
 * trigger goes to GeneratePromptImageUseCase. A failure while preparing the file becomes a
 * FailedToTriggerGeneration trigger and is still sent through generateImage, so it comes back as a
 * result and is not thrown. The temp file is deleted once the repository call ends.
 */
package app.generation.usecase

import ai.GenerationParameters.ImageToImageParameters
import ai.SessionAction
import android.net.Uri
import app.imagegen2.ImageGenTrigger
import core.data.loadBitmap
import generation.GenerationResult
import java.io.File
import java.io.IOException

class GenerateFromImageInvoke(
    private val request: SessionAction,
    private val imageUri: Uri,
    private val deps: GenerateFromImageDeps,
    private val imageParams: ImageToImageParameters,
    private val onResult: (List<String>) -> Unit,
) {

    suspend operator fun invoke(): GenerationResult {

        // Only standalone session actions count as guidance; every other SessionAction passes
        // false.
        val isGuidance: Boolean = request is SessionAction.GenerateStandalone

        val file: File = try {
            val bitmap = imageUri.loadBitmap(
                context = deps.context,
            ) ?: throw IOException("Failed to open input stream from Uri $imageUri")

            val sourceFile: File = deps.prepareSourceImage.saveScaledImage(
                bitmap = bitmap,
                fileNameWithoutExtension = "source_image",
            )
            bitmap.recycle()
            sourceFile

        } catch (failedToTriggerGeneration: Throwable) {

            val imageGenTrigger: ImageGenTrigger = ImageGenTrigger.FailedToTriggerGeneration(
                cause = IOException(
                    "Failed to prepare source image file",
                    failedToTriggerGeneration,
                ),
            )

            return deps.generatePromptImageUseCase.generateImage(
                triggerGeneration = imageGenTrigger,
                isGuidance = isGuidance,
                source = "img2img",
            )
        }

        val imageGenTrigger: ImageGenTrigger = try {
            deps.repository.generateFromImage(
                params = imageParams,
                request = request,
                sourceFile = file,
            )
        } finally {
            // The temp file is removed once the repository call returns or throws.
            file.delete()
        }

        // onResult gets the new image ids before generateImage runs; other trigger types produce
        // no callback.
        if (imageGenTrigger is ImageGenTrigger.GenerationStarted) {
            onResult(imageGenTrigger.allImageIds)
        }

        return deps.generatePromptImageUseCase.generateImage(
            triggerGeneration = imageGenTrigger,
            isGuidance = isGuidance,
            source = "img2img",
        )
    }
}
