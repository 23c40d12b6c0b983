/*
 * Owns the in-paint generation flow: it keeps the history list, selected index and generating flag
 * as state flows, holds pending requests in atomic references, and starts each operation in
 * viewModelScope so it is cancelled when the ViewModel is cleared. The generate, exit and response
 * methods each launch a coroutine that builds a helper object from this ViewModel and calls run,
 * while the internal helpers convert prompt lists and turn a generated image into a history item
 * once it is downloaded.
 */
package inpaint.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.di.AppDependencies
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.prompt.PromptMapper
import app.generation.usecase.SaveImageToFileUseCase
import app.wallet3.WalletIndicatorUiModel
import analytics4.EventLoggerHolder
import events.generation.UsageMetadataFactory
import image.generation.model.NegativePromptTerms
import ai.PromptImage2 as PromptImage
import ai.BrushTypeEnum
import android.graphics.Bitmap
import app.imagegen.ImageGenerationViewModel
import inpaint.InPaintUseCase
import inpaint.history.InPaintHistoryEffect
import kotlinx.coroutines.launch
import imagecreator.colorpicker.SketchPaths
import inpaint.history.InPaintHistoryItem
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory
import java.util.concurrent.atomic.AtomicReference

internal class InPaintViewModel(
    private val imageModelMapper: PromptMapper,
    internal val saveImageToFile: SaveImageToFileUseCase,
    private val downloadImageInternally: DownloadImageToInternalStorageUseCase,
    internal val loggableMetadataMapper: UsageMetadataFactory,
    internal val logger: EventLoggerHolder,
    private val dispatchers: AppDependencies,
    walletUiModel: WalletIndicatorUiModel.Factory,
) : ViewModel() {
    /**
     * AtomicReference lets the request be read and replaced from different coroutines without a
     * lock; null means none is set.
     */
    internal val currentRequest = AtomicReference<ImageGenerationRequestWithMetadata?>(null)
    internal val inPaintRequest = AtomicReference<InPaintUseCase.InPaintRequest?>(null)
    internal val historyFlow = MutableStateFlow(emptyList<InPaintHistoryItem>())
    internal val historyIndexFlow = MutableStateFlow(0)
    internal val isGeneratingFlow = MutableStateFlow(false)
    internal val walletUiState = walletUiModel.create(viewModelScope)
    /**
     * A shared flow with no replay, so effects emitted while nobody collects are not kept for
     * later collectors.
     */
    internal val navigationEvents = MutableSharedFlow<InPaintHistoryEffect>()

    var onDismissCallback: (() -> Unit)? = null

    /**
     * Returns one entry per term in NegativePromptTerms, in that order, each built by the prompt
     * mapper.
     */
    fun getImageUris(): List<PromptEntry> {
        return NegativePromptTerms.negativePromptTerms.map { term ->
            imageModelMapper.createPromptEntry(term)
        }
    }

    /**
     * Keeps entries whose NEGATIVE status equals the flag, e.g. negative = true keeps only
     * NEGATIVE entries and false keeps all the rest, then maps them to domain prompts.
     */
    internal fun filterPrompts(prompts: List<PromptEntry>, negative: Boolean) =
        prompts.filter { (it.category == PromptCategory.NEGATIVE) == negative }.map(imageModelMapper::toDomainPrompt)

    internal suspend fun buildImageGenerationRequest(
        request: ImageGenerationRequestWithMetadata,
        generatedImage: PromptImage,
    ): InPaintHistoryItem? {
        // If the download returns null the function returns null and no history item is made.
        val downloadedInternalFile = downloadImageInternally(generatedImage.imageUrl) ?: return null
        val negativePrompts = getImageUris()
        // Original fields come from the request, selection paths start empty, and prompt and
        // unmodifiedPrompt are both set to the negative term entries.
        return InPaintHistoryItem(
            originalImageUri = request.request.sourceImageUri,
            imageUri = Uri.fromFile(downloadedInternalFile),
            imagePlaceholderUrl = generatedImage.thumbnailUrl,
            originalSelectionPaths = request.selectionPaths,
            selectionPaths = SketchPaths(),
            submittedSelectionPaths = SketchPaths(),
            originalSelectionImageUri = request.request.selectionImageUri,
            originalPrompt = request.request.parameters.prompt.map(imageModelMapper::toUiPrompt),
            unmodifiedPrompt = negativePrompts,
            prompt = negativePrompts,
            originalAction = request.request.parameters.action,
        )
    }

    fun generateImageFromNewInput(mask: Bitmap, paths: SketchPaths, prompt: List<PromptEntry>?, action: BrushTypeEnum) {
        viewModelScope.launch { GenerateNewInputCoroutine(this@InPaintViewModel, this@InPaintViewModel, action, prompt, mask, paths).run() }
    }

    fun generateImageFromOriginal(prompt: List<PromptEntry>?) {
        viewModelScope.launch { GenerateFromOriginalCoroutine(this@InPaintViewModel, this@InPaintViewModel, prompt).run() }
    }

    fun requestExitWithResponse() {
        viewModelScope.launch { RequestExitCoroutine(this@InPaintViewModel).run() }
    }

    fun onImageGenerationResponse(response: ImageGenerationViewModel.GenerateImageResponse) {
        viewModelScope.launch { OnReceiveResponseCoroutine(this@InPaintViewModel, response, this@InPaintViewModel).run() }
    }

    /**
     * Runs the dismiss callback, if one was set, when the ViewModel is cleared.
     */
    override fun onCleared() {
        onDismissCallback?.invoke()
    }

    /**
     * Pairs an in-paint request with its selection paths and an index, with value equality over
     * all three.
     */
    internal class ImageGenerationRequestWithMetadata(
        request: GenerationRequest.InPaint,
        selectionPaths: SketchPaths,
        index: Int,
    ) {
        val request: GenerationRequest.InPaint = request
        val selectionPaths: SketchPaths = selectionPaths
        val index: Int = index
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageGenerationRequestWithMetadata) return false
            val inPaintRequest = other as ImageGenerationRequestWithMetadata
            if (request != inPaintRequest.request) return false
            if (selectionPaths != inPaintRequest.selectionPaths) return false
            return index == inPaintRequest.index
        }

        override fun hashCode(): Int {
            // Combines the three fields with the usual 31 multiplier, matching equals so equal
            // objects hash alike.
            var result = request.hashCode()
            result = 31 * result + selectionPaths.hashCode()
            result = 31 * result + Integer.hashCode(index)
            return result
        }

        override fun toString(): String {
            return "ImageGenerationRequestWithMetadata(request=" + request + ", selectionPaths=" + selectionPaths + ", index=" + index + ")"
        }
    }
}
