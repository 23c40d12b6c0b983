/*
 * Immutable record of one in-paint history entry: the original and current image, selection paths,
 * prompts, brush action and feature-usage flags.
 */
package inpaint.history

import ai.BrushTypeEnum
import android.net.Uri
import image.generation.model.FeatureUsageInfo
import imagecreator.colorpicker.SketchPaths
import net.solbeno.glaad.ui.models.PromptEntry

/**
 * submittedSelectionPaths defaults to the selectionPaths given at construction, so a copy that
 * changes only selectionPaths keeps the earlier submitted paths; all four FeatureUsageInfo flags
 * default to false.
 */
internal data class InPaintHistoryItem(
    val originalImageUri: Uri,
    val imageUri: Uri,
    val imagePlaceholderUrl: String,
    val originalSelectionPaths: SketchPaths? = null,
    val selectionPaths: SketchPaths = SketchPaths(),
    val submittedSelectionPaths: SketchPaths = selectionPaths,
    val originalSelectionImageUri: Uri? = null,
    val originalPrompt: List<PromptEntry> = emptyList(),
    val unmodifiedPrompt: List<PromptEntry> = emptyList(),
    val prompt: List<PromptEntry> = emptyList(),
    val originalAction: BrushTypeEnum? = null,
    val featureUsageInfo: FeatureUsageInfo = FeatureUsageInfo(
        false,
        false,
        false,
        false
    ),
)
