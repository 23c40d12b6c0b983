/*
 * Immutable drawing screen state: an optional bitmap or placeholder URI, sketch paths, and a
 * loading flag.
 */
package app.drawing

import android.graphics.Bitmap
import android.net.Uri
import imagecreator.colorpicker.SketchPaths

data class DrawUiState constructor(
  val image: Bitmap? = null,

  val imagePlaceholderUri: Uri? = null,
  val paths: SketchPaths = SketchPaths(),

  val isLoading: Boolean = false
)
