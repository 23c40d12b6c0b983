/*
 * Gathers everything the image session screen reads and calls: child holders for history, edits,
 * prompts, styles, wallet indicator and downloads; Compose states for sizes, cached aspect ratios
 * and flags; and navigation and action callbacks. Derived getters read the selected history item
 * and let a pending change in the changes holder override the item's stored parameters.
 * handleBackAction goes through open sheets and pending edits in a fixed priority before leaving
 * the screen. Aspect ratios read from cached thumbnails feed the per-image padding.
 */
package image.session.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.image.styles.ImageStylesEditingState
import app.imageeditor.ImageEditorRequestUseCase
import app.imagegen.ImageGenerationViewModel
import app.sketchbook.PromptEditorState
import app.sketchbook.StyleEditorState
import app.ui.compose.fitCenterOffset
import app.ui.compose.getCachedFile
import download.ui.DownloadSheetState
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.AspectRatio
import lorberia.ImageParameters
import lorberia.PromptImage as PromptImage2
import wallet.components.WalletIndicatorStateHolder
import java.io.File

class ImageSessionStateHolder(
    val isEditable: Boolean,
    val context: Context,
    val imageSessionStore: ImageHistoryStateHolder,
    val promptStateHolder: PromptEditorState,
    val changesStateHolder: ImageChangesHolder,
    val stylesStateHolder: StyleEditorState,
    val layoutState: WalletIndicatorStateHolder,
    val downloadStateHolder: DownloadSheetState,
    val rootSizeState: MutableState<DpSize>,
    val imageAreaSizeState: MutableState<DpSize>,
    val imageAspectsState: MutableState<Map<String, Float>>,
    val isShowingGenericErrorState: MutableState<Boolean>,
    val isTablet: Boolean,
    val canNavigateToEditorState: State<Boolean>,
    val aspectRatioReader: suspend (File) -> Float?,
    val navigateUp: (Boolean) -> Unit,
    val onErrorMessage: (String) -> Unit,
    val navigateToFeedback: () -> Unit,
    val onSaveImage: (PromptImage2, File?) -> Unit,
    val onImageSelected: (promptImage: PromptImage2?) -> Unit,
    val onUrlOpened: (url: String) -> Unit,
    val onPromptSelected: (entry: PromptEntry) -> Unit,
    val onRetry: () -> Unit,
    val onStyleSelected: (AspectRatio) -> Unit,
    val onIndexChanged: (Int) -> Unit,
    val onTagsChanged: (List<String>) -> Unit,
    val navigateToEditor: (ImageEditorRequestUseCase.ImageEditorRequest) -> Unit,
    val navigateToGenerationProgress: (ImageGenerationViewModel.GenerationRequest) -> Unit,
) {
    /**
     * Dialog and sheet visibility flags, all starting hidden; DismissInfoAction clears
     * showInfoDialog and handleBackAction raises showUnsavedChangesDialog.
     */
    val showInfoDialog = mutableStateOf(false)
    val showPromptSheet = mutableStateOf(false)
    val showDownloadDialog = mutableStateOf(false)
    val showDeleteDialog = mutableStateOf(false)
    val showUnsavedChangesDialog = mutableStateOf(false)

    /**
     * Gives 1 with no selection, else a pending outputCount change for the item, else the stored
     * count; for example, stored 4 with a change of 2 gives 2.
     */
    val currentSampleCount: Int
        get() {
            val item = imageSessionStore.selectedItem()
            return when {
                item == null -> 1
                changesStateHolder.getChanges()[item.id]?.outputCount != null -> changesStateHolder.getChanges()[item.id]?.outputCount ?: 1
                else -> item.parameters.outputCount
            }
        }

    /**
     * Gives the default with no selection, then a pending ratio change, then a text-to-image
     * item's stored ratio. Image-to-image and edited items without a ratio change throw
     * IllegalStateException.
     */
    val currentAspectRatio: AspectRatio
        get() {
            val item = imageSessionStore.selectedItem()
            return when {
                item == null -> AspectRatio.AspectRatioDefault.defaultRatio()
                changesStateHolder.getChanges()[item.id]?.ratio != null -> changesStateHolder.getChanges()[item.id]?.ratio ?: AspectRatio.AspectRatioDefault.defaultRatio()
                item.parameters is ImageParameters.TextToImageParameters -> (item.parameters as ImageParameters.TextToImageParameters).ratio
                item.parameters is ImageParameters.ImageToImageParameters -> throw IllegalStateException("Cannot pick ratio for an img2img item")
                item.parameters is ImageParameters.EditedImageParameters -> throw IllegalStateException("Cannot pick ratio for an edited item")
                else -> throw NoWhenBranchMatchedException()
            }
        }

    /**
     * No selection gives false and any non-edited item gives true; an edited image is editable
     * only while the changes holder reports changes for its id.
     */
    val isCurrentItemEditable: Boolean
        get() {
            val item = imageSessionStore.selectedItem()
            return when {
                item == null -> false
                item.parameters !is ImageParameters.EditedImageParameters -> true
                else -> changesStateHolder.hasChanges(item.id)
            }
        }

    fun isLoading(): Boolean {
        return promptStateHolder.isShowing() || stylesStateHolder.isEditing()
    }

    /**
     * Centres an image of known ratio in the image area: the area's dp width and height form a
     * plain Size, and the x and y offsets from fitCenterOffset become horizontal and vertical dp
     * padding. Ratios are looked up by image id.
     */
    fun getImagePaddingValues(imageId: String): PaddingValues {
        val rootSizeValue = imageAreaSizeState.value
        val aspectRatio = imageAspectsState.value[imageId]

        // Return either a larger padding if we know aspect ratio
        return if (aspectRatio != null) {
            val offsetPx = fitCenterOffset(
                size = Size(
                    rootSizeValue.width.value,
                    rootSizeValue.height.value
                ),
                aspectRatio = aspectRatio
            )
            PaddingValues(
                horizontal = offsetPx.x.dp,
                vertical = offsetPx.y.dp
            )
        } else {
            // No padding while the aspect ratio is unknown
            PaddingValues(
                horizontal = 0.dp,
                vertical = 0.dp
            )
        }
    }

    /**
     * Each back press closes only the topmost layer, in this order: prompt sheet, style editor,
     * then pending image edits. It navigates up only when none of these applies.
     */
    fun handleBackAction() {
        when {
            // 1. If prompt sheet is showing, close it handle prompt changes
            promptStateHolder.isShowing() -> {
                if (promptStateHolder.initialPromptState.value != promptStateHolder.lastSavedPrompts.value) {
                    promptStateHolder.isShowingDiscardConfirmationState.value = true
                } else {
                    promptStateHolder.isShowingState.value = false
                }
            }
            // 2. If styles sheet is showing, close it handle styles changes
            stylesStateHolder.isEditing() -> {
                // Differing style names from the start of editing set editorOpened instead of
                // closing; otherwise editing ends by saving a fresh ImageStylesEditingState.
                if (stylesStateHolder.getStyleNames() != stylesStateHolder.editingState.value.initialStyleIds) {
                    stylesStateHolder.editorOpened.value = true
                } else {
                    stylesStateHolder.saveEditingState(ImageStylesEditingState())
                }
            }
            // 3. If there are unsaved image changes, confirm discard
            changesStateHolder.getChanges().any { (id, _) ->
                changesStateHolder.hasChanges(id)
            } -> {
                showUnsavedChangesDialog.value = true
            }
            // 4. Otherwise, just navigate back
            else -> {
                navigateUp(true)
            }
        }
    }

    /**
     *   Attempt reading aspect ratio from a cached file.
     */
    suspend fun tryGetAspectRatioFromCache(promptImage: PromptImage2) {
        // With no cached file or a null reading, nothing is recorded, so that image keeps zero
        // padding.
        val imageFile = getCachedFile(context, promptImage.thumbnailUrl)
        imageFile?.let { file ->
            // Read aspect from disk
            aspectRatioReader(file)?.let {
                // Assigns a new map with this id added or replaced, so readers of the state see
                // the change.
                imageAspectsState.value += promptImage.id to it
            }
        }
    }

}
