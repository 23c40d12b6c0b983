/*
 * Runs one inpainting request. The source and mask Uris are each decoded and written as downscaled
 * PNG temp files by PrepareSourceImage, then passed with the parameters to the repository's
 * inPaint. Before saving, the mask is reduced to pure black and white. If either bitmap cannot be
 * decoded, a FailedToTriggerGeneration trigger goes straight to generateImage and the repository
 * is never called. Results come from GeneratePromptImageUseCase labelled "InPaint".
 */
package app.generation.usecase

import ai.GenerationParameters.InPaintParameters
import ai.SessionAction
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.imagegen2.ImageGenTrigger
import core.data.loadBitmap
import generation.GenerationResult
import java.io.File
import java.io.IOException

class InPaintInvoke(
    private val request: SessionAction,
    private val useCase: InPaintUseCase,
    private val params: InPaintParameters,
    private val sourceUri: Uri,
    private val maskUri: Uri,
    private val onResult: (List<String>) -> Unit,
) {
    suspend operator fun invoke(): GenerationResult {

        val isGuidance: Boolean = request is SessionAction.GenerateStandalone

        val repository = useCase.imagesRepository

        var sourceFile: File? = null
        var maskFile: File? = null

        val sourceBitmap: Bitmap? = sourceUri.loadBitmap(
            context = useCase.context,
        )
        // A null bitmap leaves sourceFile null, and the elvis below turns that into an early
        // failure result.
        if (sourceBitmap != null) {
            sourceFile = useCase.prepareSourceImage.saveScaledImage(
                bitmap = sourceBitmap,
                fileNameWithoutExtension = "source_image",
            )
            sourceBitmap.recycle()
        }

        // Returning here means the mask Uri is never read when the source image fails.
        val sourceFileTemp: File = sourceFile ?: return useCase.generateImage.generateImage(
            triggerGeneration = ImageGenTrigger.FailedToTriggerGeneration(
                cause = IOException("Failed to create source image file")
            ),
            isGuidance = isGuidance,
            source = "InPaint"
        )

        val maskBitmap: Bitmap? = maskUri.loadBitmap(
            context = useCase.context,
            mutable = true,
        )
        if (maskBitmap != null) {
            // Binarize the mask row by row: every non-zero pixel turns white, the rest black
            val row = IntArray(maskBitmap.width)
            val height = maskBitmap.height
            for (y in 0 until height) {
                maskBitmap.getPixels(row, 0, maskBitmap.width, 0, y, maskBitmap.width, 1)
                val width = maskBitmap.width
                for (x in 0 until width) {
                    // Any non-zero ARGB value counts as selected, even a fully transparent one
                    // such as 0x00FF0000, which becomes white. Only 0 becomes black.
                    row[x] = if (row[x] != 0) Color.WHITE else Color.BLACK
                }
                maskBitmap.setPixels(row, 0, maskBitmap.width, 0, y, maskBitmap.width, 1)
            }

            // The mask goes through the same scaling as the source, so both files get the same
            // size when the two bitmaps have the same dimensions.
            maskFile = useCase.prepareSourceImage.saveScaledImage(
                bitmap = maskBitmap,
                fileNameWithoutExtension = "mask",
            )
            maskBitmap.recycle()
        }

        val maskFileTemp: File = maskFile ?: return useCase.generateImage.generateImage(
            triggerGeneration = ImageGenTrigger.FailedToTriggerGeneration(
                cause = IOException("Failed to create mask image file")
            ),
            isGuidance = isGuidance,
            source = "InPaint"
        )

        val imageGenTrigger: ImageGenTrigger = repository.inPaint(
            params = params,
            request = request,
            sourceFile = sourceFileTemp,
            maskFile = maskFileTemp,
        )

        if (imageGenTrigger is ImageGenTrigger.GenerationStarted) {
            onResult(imageGenTrigger.allImageIds)
        }

        return useCase.generateImage.generateImage(
            triggerGeneration = imageGenTrigger,
            isGuidance = isGuidance,
            source = "InPaint",
        )
    }
}
