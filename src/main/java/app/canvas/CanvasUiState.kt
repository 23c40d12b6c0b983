package app.canvas

import android.net.Uri
import app.image.styles.ImageStylesEditingState
import imagecreator.colorpicker.SketchPaths
import image.generation.model.FeatureUsageInfo
import image.generation.model.ImageStyle2 as ImageStyle
import net.solbeno.glaad.ui.models.PromptEntry

/**
 * imageWithoutDrawPathsUri keeps the base image apart from drawPaths, while displayedImageUri is
 * what the canvas shows. The defaults describe an empty canvas before loading.
 */
data class CanvasUiState(
    val isLoading: Boolean = false,
    val imageWithoutDrawPathsUri: Uri? = null,
    val drawPaths: SketchPaths = SketchPaths(),
    // This image is used to show the image in the canvas. It might or might not contain draw paths
    val displayedImageUri: Uri? = null,
    val selectedStyles: List<ImageStyle> = emptyList(),
    val initialPrompt: List<PromptEntry> = emptyList(),
    val prompt: List<PromptEntry> = emptyList(),
    val featureUsageInfo: FeatureUsageInfo = FeatureUsageInfo(false, false, false, false),
    val stylesEditingState: ImageStylesEditingState = ImageStylesEditingState(),
)
