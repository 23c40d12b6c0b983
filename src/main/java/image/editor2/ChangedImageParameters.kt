/*
 * Carries optional image settings, namely uri, prompt, aspect ratio, output count and styles, each
 * defaulting to null when not supplied.
 */
package image.editor2

import android.net.Uri
import image.generation.model.ImageStyle2
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.AspectRatio

data class ChangedImageParameters(
    val uri: Uri? = null,
    val prompt: List<PromptEntry>? = null,
    val ratio: AspectRatio? = null,
    val outputCount: Int? = null,
    val styles: List<ImageStyle2>? = null,
)
