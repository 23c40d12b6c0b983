/*
 * Entry point for background removal: holds the context, dispatchers and save use case that
 * RemoveImageBackgroundCoroutine reads, and runs a new coroutine instance on the default
 * dispatcher for each call.
 */
package net.solbeno.glaad.features.image.background.usecase

import android.content.Context
import android.net.Uri
import app.di.AppDependencies
import app.generation.usecase.SaveImageToFileUseCase
import kotlinx.coroutines.withContext

class RemoveImageBackgroundUseCase(
  val context: Context,
  val dispatchers: AppDependencies,
  val saveImageToFile: SaveImageToFileUseCase,
) {

  /** The saved foreground (subject on a transparent background), or null when segmentation fails. */
  suspend operator fun invoke(imageUri: Uri): Uri? =
    withContext(dispatchers.defaultDispatcher) { RemoveImageBackgroundCoroutine(this@RemoveImageBackgroundUseCase, imageUri)() }

  /**
   * Wraps segmenter setup and segmentation failures so they are logged under one type.
   */
  class ImageBackgroundNotRemovedException(cause: Throwable?) :
    RuntimeException("Failed to remove image background", cause)
}
