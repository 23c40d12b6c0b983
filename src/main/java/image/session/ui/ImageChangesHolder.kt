/*
 * Keeps unsaved per-image edits keyed by image id and applies them to prompt images. Reads go
 * through a read-only view of the given state. Writes build a new map and pass it to onChange, so
 * the stored map changes only if the caller writes it back. mergeChanges overlays the edits on an
 * image's stored parameters and turns both image-to-image and edited parameters into
 * image-to-image ones.
 */
package image.session.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import image.editor2.ChangedImageParameters
import image.generation.model.ImageStyle2
import prompts.PromptCategory
import lorberia.ImageParameters
import lorberia.PromptImage as PromptImage2

class ImageChangesHolder(
    changesState: MutableState<Map<String, ChangedImageParameters>>,
    private val onChange: (Map<String, ChangedImageParameters>) -> Unit,
) {

    /**
     * The state is held as read-only State, so this class never writes it directly.
     */
    private val changesState: State<Map<String, ChangedImageParameters>> = changesState

    fun getChanges() = changesState.value

    /**
     * An entry whose fields are all null counts as no change, and a missing id returns false.
     */
    fun hasChanges(imageId: String) = getChanges()[imageId]?.let { changes ->
        changes.uri != null || changes.prompt != null || changes.ratio != null || changes.styles != null ||
            changes.outputCount != null
    } ?: false

    fun mergeChanges(image: PromptImage2) = getChanges()[image.id].let { changes ->
        val parameters = image.parameters
        // One edited prompt list holds both kinds of entry and is split by category. For example,
        // the edit [a, NEGATIVE b] gives prompt [a] and negativePrompt [b]. Any non-null list,
        // even an empty one, replaces both stored lists.
        val prompt = changes?.prompt?.filter { it.category != PromptCategory.NEGATIVE } ?: parameters.prompt
        val negativePrompt = changes?.prompt?.filter { it.category == PromptCategory.NEGATIVE } ?: parameters.negativePrompt
        val outputCount = changes?.outputCount ?: parameters.outputCount
        val styleIds = changes?.styles?.map { it.id } ?: parameters.styleIds

        // A new URI replaces the image, thumbnail and original URLs together.
        val uriString = changes?.uri?.toString()
        image.copy(
            id = image.id,
            parameters = when (parameters) {
                is ImageParameters.TextToImageParameters -> ImageParameters.TextToImageParameters(
                    prompt = prompt,
                    negativePrompt = negativePrompt,
                    outputCount = outputCount,
                    styleIds = styleIds,
                    ratio = changes?.ratio ?: parameters.ratio,
                )
                is ImageParameters.ImageToImageParameters, is ImageParameters.EditedImageParameters -> ImageParameters.ImageToImageParameters(
                    prompt = prompt,
                    negativePrompt = negativePrompt,
                    outputCount = outputCount,
                    styleIds = styleIds,
                )
            },
            imageUrl = (uriString ?: image.imageUrl)!!,
            thumbnailUrl = (uriString ?: image.thumbnailUrl)!!,
            originalImageUrl = when {
                uriString != null -> uriString
                // An edited image uses its current image URL as the original, so its edited output
                // becomes the source.
                parameters is ImageParameters.EditedImageParameters -> image.imageUrl
                else -> image.originalImageUrl
            },
        )
    }

    fun getStyleIds(imageId: String): List<ImageStyle2>? = changesState.value[imageId]?.styles

    fun updateChange(imageId: String, update: (ChangedImageParameters) -> ChangedImageParameters) {
        val changes = getChanges().toMutableMap()
        // An image with no entry yet starts from a default ChangedImageParameters before the
        // update runs.
        changes[imageId] = update(changes[imageId] ?: ChangedImageParameters())
        onChange(changes)
    }
}
