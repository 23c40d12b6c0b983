/*
 * Holds the context, overlay processor, dispatcher source and save step, and CombineImagesAction
 * reads all but the dispatchers from it.
 */
package image.editor

import android.content.Context
import app.bitmap.BitmapOverlay
import app.di.AppDependencies
import app.generation.usecase.SaveImageToFileUseCase

class GetCombinedImageUriUseCase(
    val context: Context,
    val imageProcessor: BitmapOverlay,
    val dispatchers: AppDependencies,
    val saveImageToFile: SaveImageToFileUseCase
)
