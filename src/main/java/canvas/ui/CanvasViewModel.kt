package canvas.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.canvas.CanvasAction
import app.canvas.CanvasUiState
import app.di.AppDependencies
import app.generation.usecase.SaveImageToFileUseCase
import app.image.styles.ImageStylesEditingState
import app.prompt.PromptMapper
import app.wallet3.WalletIndicatorUiModel
import events.generation.UsageMetadataFactory
import image.generation.model.FeatureUsageInfo
import image.generation.model.ImageStyle2
import image.generation.model.PromptEntry2
import imagecreator.colorpicker.SketchPaths
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.features.style.usecase.GetStylesUseCase
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

/**
 * The canvas screen's view model (image-to-image from the user's own photo): holds the picked or
 * drawn image, prompt and styles, and hands a generation request to the UI as an event.
 */
@SuppressLint("StaticFieldLeak")
class CanvasViewModel(
    val context: Context,
    val dispatchers: AppDependencies,
    val saveImageToFile: SaveImageToFileUseCase,
    private val createTemporaryImageFile: CreateTemporaryImageFileUseCase,
    val promptEntryMapper: PromptMapper,
    val loggableMetadataMapper: UsageMetadataFactory,
    getStyles: GetStylesUseCase,
    walletUiModel: WalletIndicatorUiModel.Factory,
) : ViewModel() {
    val canvasStateFlow = MutableStateFlow(CanvasUiState())
    val eventChannel = MutableSharedFlow<CanvasAction>()
    val walletUiModel = walletUiModel.create(viewModelScope)
    val availableStyles = getStyles.observeStyles()
        .catch { eventChannel.emit(CanvasAction.ShowGenericError) }
        .cachedIn(viewModelScope)

    /** A new file for the camera to write the photo into; null when none could be made. */
    fun createTemporaryFile(): Uri? = createTemporaryImageFile.createTemporaryImageUri()

    /** A newly picked image replaces the old one and its drawing. */
    fun setImageUri(uri: Uri) = canvasStateFlow.update {
        it.copy(imageWithoutDrawPathsUri = uri, displayedImageUri = uri, drawPaths = SketchPaths())
    }

    fun setImageBitmap(bitmap: Bitmap) {
        viewModelScope.launch { SetImageBitmapCoroutine(this@CanvasViewModel, this@CanvasViewModel, bitmap)() }
    }

    fun requestImageToBeCropped() {
        viewModelScope.launch { RequestCropCoroutine(this@CanvasViewModel, this@CanvasViewModel)() }
    }

    fun generate(prompts: List<PromptEntry>) {
        viewModelScope.launch { GenerateImageCoroutine(this@CanvasViewModel, this@CanvasViewModel, prompts)() }
    }

    fun setSelectedStyles(styles: List<ImageStyle2>) = canvasStateFlow.update { it.copy(selectedStyles = styles) }

    fun savePrompt(prompts: List<PromptEntry>) = canvasStateFlow.update { it.copy(prompt = prompts) }

    fun saveLoggableMetadata(info: FeatureUsageInfo) = canvasStateFlow.update { it.copy(featureUsageInfo = info) }

    fun setStylesEditingState(state: ImageStylesEditingState) = canvasStateFlow.update { it.copy(stylesEditingState = state) }

    /** Back to an empty canvas; the initial prompt stays. */
    fun clearAll() = canvasStateFlow.update { CanvasUiState(initialPrompt = it.initialPrompt, prompt = it.initialPrompt) }

    /** The negative entries, or all the others, as domain prompts. */
    fun mapPromptsByType(prompts: List<PromptEntry>, isNegative: Boolean): List<PromptEntry2> =
        promptEntryMapper.toDomainPrompts(prompts.filter { (it.category == PromptCategory.NEGATIVE) == isNegative })
}
