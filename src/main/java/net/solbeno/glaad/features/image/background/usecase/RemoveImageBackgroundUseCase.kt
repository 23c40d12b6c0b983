package net.solbeno.glaad.features.image.background.usecase

import android.content.Context
import app.di.AppDependencies
import app.generation.usecase.SaveImageToFileUseCase

class RemoveImageBackgroundUseCase(
  val context: Context,
  val dispatchers: AppDependencies,
  val saveImageToFile: SaveImageToFileUseCase,
) {

  /**
   * Cause is nullable, so this can be logged without an underlying failure.
   */
  class ImageBackgroundNotRemovedException(cause: Throwable?) :
    RuntimeException("Failed to remove image background", cause)
}
