/*
 * Builds the Canvas editing screen in Compose. The public CanvasScreen resolves a CanvasViewModel,
 * by default through hiltViewModel, and passes its flows and method references to the internal
 * CanvasScreen. The internal CanvasScreen collects the UI state, creates the prompt, style, crop
 * and wallet state holders, and bundles them with the callbacks into a CanvasScreenModel that each
 * ImageScreen slot reads. Whether the cropper holds a source image decides whether the image area
 * and bottom bar show the cropper or the canvas, and which top-bar buttons appear. One-off
 * CanvasAction events are collected for the screen's lifetime and handed to ImageStateCollector,
 * which works on the latest model.
 */
package canvas.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Gesture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.canvas.CanvasAction
import app.canvas.CanvasUiState
import ui.buttons.ButtonSpecification.PromptButtonSpecification
import ui.buttons.ButtonSpecification.StylesButtonSpecification
import coil.compose.AsyncImage
import app.draw.SubmitDrawUseCase.DrawRequest
import app.draw.SubmitDrawUseCase.DrawResponse as DrawResult
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.sketchbook.rememberPromptInputState
import app.sketchbook.rememberStyleEditorState
import app.navbar.DoneButton
import app.navbar.IconButton
import app.navbar.ImagePickerSheet
import app.navbar.ImageScreen
import app.navbar.DiscardDialog as StyleEditor
import app.navbar.SuggestionsPanel
import crop2.RatioSelector as CropperActions
import crop2.CropContent as ImageCropper
import crop2.rememberCropState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import net.solbeno.glaad.R
import image.generation.model.FeatureUsageInfo as ImageGenerationFeatureUsageInfo
import image.generation.model.ImageStyle2
import app.image.styles.ImageStylesEditingState
import net.solbeno.glaad.ui.models.PromptEntry
import app.ads3.FormattedCount
import app.ui.components.DestructiveVectorIconButton
import app.colorpicker.ConfirmDiscardDialog
import app.colorpicker.DiscardChangesDialog
import app.colorpicker.GenericErrorDialog
import dialogs.LoadingOverlay
import app.theme.AppTheme
import app.ui.demo.ToolbarIconButton as ToolbarButton
import wallet.model.WalletIndicatorEffect as WalletAction
import wallet.model.WalletIndicatorState as WalletUiState
import wallet.components.MediumPrimarySimpleButton as WalletButtons
import wallet.components.WalletIndicator
import wallet.components.rememberWalletIndicatorState

/**
 * Receives state only as flows and actions only as callbacks, and holds no view model reference of
 * its own.
 */
@Composable
internal fun CanvasScreen(
    uiState: StateFlow<CanvasUiState>,
    walletState: StateFlow<WalletUiState>,
    availableStyles: Flow<PagingData<ImageStyle2>>,
    canvasEvents: Flow<CanvasAction>,
    walletEvents: Flow<WalletAction>,
    createTemporaryFile: () -> Uri?,
    setImageBitmap: (Bitmap) -> Unit,
    setImageUri: (Uri) -> Unit,
    setSelectedStyles: (List<ImageStyle2>) -> Unit,
    savePrompt: (steps: List<PromptEntry>) -> Unit,
    saveFeatureUsageInfo: (ImageGenerationFeatureUsageInfo) -> Unit,
    saveStylesEditingState: (ImageStylesEditingState) -> Unit,
    requestImageToBeCropped: () -> Unit,
    clearAll: () -> Unit,
    generate: (List<PromptEntry>) -> Unit,
    navigateToDraw: (DrawRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    navigateToImageGeneration: (GenerationRequest) -> Unit,
    navigateUp: (Boolean) -> Unit
) {
    // Reading the value here recomposes this function on every new CanvasUiState, and that new
    // state is also a key of the model remembered below.
    val uiStateValue = uiState.collectAsStateWithLifecycle().value
    // remember has no key, so this local copy would keep its first value for good; the
    // LaunchedEffect below overwrites it whenever the persisted stylesEditingState changes.
    val stylesEditingState = remember { mutableStateOf(uiStateValue.stylesEditingState) }

    // Keeps the local editing state in sync with the persisted one
    LaunchedEffect(uiStateValue.stylesEditingState) {
        stylesEditingState.value = uiStateValue.stylesEditingState
    }
    // ImageStateCollector fills this holder's sourceImageState on a CropImage event, and the
    // screen checks hasSourceImage() to switch into crop mode.
    val cropperState = rememberCropState()

    // Starts from the draft's prompt and feature usage info, and hands edits back through
    // savePrompt and saveFeatureUsageInfo.
    val promptState =
        rememberPromptInputState(
            prompt = uiStateValue.prompt,
            featureUsageInfo = uiStateValue.featureUsageInfo,
            savePrompt = savePrompt,
            saveFeatureUsageInfo = saveFeatureUsageInfo
        )

    // Paged styles are collected here, and the editor gets the local editingState copy rather than
    // the persisted value.
    val stylesState =
        rememberStyleEditorState(
            availableStyles = availableStyles.collectAsLazyPagingItems(),
            editingState = stylesEditingState,
            saveEditingState = saveStylesEditingState,
            saveSelectedStyles = setSelectedStyles
        )

    val walletIndicatorState = rememberWalletIndicatorState(walletState)

    // When the screen leaves composition, the source image is cleared and the cropping flag reset.
    // LoadingOverlay reads getCropping(), so a stale true value would keep it visible.
    DisposableEffect(cropperState) {
        onDispose { cropperState.sourceImageState.value = null; cropperState.setCropping(false) }
    }

    // The model is rebuilt whenever a keyed holder or the UI state changes, so draft always
    // matches the latest CanvasUiState. The wallet holder and the callbacks are not keys, so a new
    // callback reference only takes effect on the next rebuild.
    val editorScreenState =
        remember(promptState, cropperState, stylesState, uiStateValue) {
            CanvasScreenModel(
                draft = uiStateValue,
                cropperStateHolder = cropperState,
                promptStateHolder = promptState,
                stylesStateHolder = stylesState,
                walletStateHolder = walletIndicatorState,
                setImageBitmap = setImageBitmap,
                setImageUri = setImageUri,
                requestImageToBeCropped = requestImageToBeCropped,
                clearAll = clearAll,
                generate = generate,
                navigateToDraw = navigateToDraw,
                navigateToFeedback = navigateToFeedback,
                navigateUp = navigateUp
            )
        }

    // The system back handler and the top-bar button each get a NavigateBackFunction built from
    // the same model.
    ImageScreen(
        onNavigateBack = NavigateBackFunction(editorScreenState),
        topBar = {
            IconButton(
                icon =
                    if (editorScreenState.promptStateHolder.isShowing() || editorScreenState.stylesStateHolder.isEditing()) {
                        // Close is shown while the prompt panel is showing or styles are being
                        // edited. The back arrow is shown otherwise.
                        Icons.Default.Close
                    } else {
                        Icons.AutoMirrored.Filled.ArrowBack
                    },
                contentDescription = stringResource(R.string.content_description_back),
                onClick = NavigateBackFunction(editorScreenState)
            )
        },
        topBarActions = {
            CanvasDeleteButton(editorScreenState, walletEvents)
        },
        contentInTopBarEnd = {
            CanvasGenerateButton(editorScreenState)
        },
        imageAreaContent = {
            editorScreenState.cropperStateHolder.takeIf { it.hasSourceImage() }?.let { ImageCropper(it) }
                ?: CanvasImage(editorScreenState)
        },
        bottomBarContent = {
            editorScreenState.cropperStateHolder.takeIf { it.hasSourceImage() }?.let { CropperActions(it) }
                ?: CanvasActions(editorScreenState)
        },
        imageBottomContent = {
            CanvasPromptPanel(editorScreenState)
            StyleEditor(state = editorScreenState.stylesStateHolder)
        },
        floatingContent = {
            LoadingOverlay(editorScreenState.draft.isLoading || editorScreenState.cropperStateHolder.getCropping())
            if (editorScreenState.showImagePicker.value) {
                // Shown while showImagePicker is true, which the Photo toolbar button sets.
                // createTemporaryFile supplies the camera target and may return null.
                ImagePickerSheet(
                    cameraImageUri = createTemporaryFile,
                    onPickImage = PickImageFunction(editorScreenState),
                    onDismiss = DismissImagePickerFunction(editorScreenState)
                )
            }
            if (editorScreenState.showDiscardDialog.value) {
                // Shown while showDiscardDialog is true. Confirming and dismissing each get their
                // own function built from the model.
                DiscardChangesDialog(
                    onConfirm = ConfirmDiscardAndExitFunction(editorScreenState),
                    onDismiss = DismissDiscardAndExitFunction(editorScreenState)
                )
            }
            if (editorScreenState.showClearAllDialog.value) {
                // Shown while showClearAllDialog is true. The confirm and dismiss actions are
                // separate functions built from the model.
                ConfirmDiscardDialog(
                    onConfirm = ConfirmClearAllFunction(editorScreenState),
                    onDismiss = DismissClearAllConfirmationFunction(editorScreenState)
                )
            }
            if (editorScreenState.showGenericErrorDialog.value) {
                // The ShowGenericError branch of ImageStateCollector sets this flag.
                GenericErrorDialog(onAcknowledge = AcknowledgeGenericErrorFunction(editorScreenState))
            }
        },
    )
    // Keyed on Unit, so events are collected for as long as the screen stays in composition and
    // are not restarted on recomposition; each event acts on the latest model.
    val latestScreenState = rememberUpdatedState(editorScreenState)
    LaunchedEffect(Unit) {
        // A new collector is built for each event from latestScreenState.value, so a CropImage
        // event writes into the cropper and setImageBitmap of the model current at that moment.
        // navigateToImageGeneration is captured once, from the first composition, because this
        // lambda is never restarted.
        canvasEvents.collect { event ->
            ImageStateCollector(
                draft = latestScreenState.value,
                onGenerated = navigateToImageGeneration
            ).emit(event)
        }
    }
}

/** The prompt entries a new canvas starts with: none are preset. */
private val defaultPromptKeys: List<String> = emptyList()

/**
 * Public entry point. It binds view model methods as callbacks, then seeds the prompts and merges
 * any draw result into canvasStateFlow.
 */
@Composable
fun CanvasScreen(
    drawResult: DrawResult?,
    viewModel: CanvasViewModel = hiltViewModel(),
    navigateToDraw: (DrawRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    navigateToImageGeneration: (GenerationRequest) -> Unit,
    navigateUp: (Boolean) -> Unit
) {
    val createTemporaryFile = viewModel::createTemporaryFile
    val setImageBitmap: (Bitmap) -> Unit = viewModel::setImageBitmap
    val setImageUri = viewModel::setImageUri
    val setSelectedStyles = viewModel::setSelectedStyles
    val savePrompt = viewModel::savePrompt
    val saveFeatureUsageInfo = viewModel::saveLoggableMetadata
    val saveStylesEditingState = viewModel::setStylesEditingState
    val requestImageToBeCropped: () -> Unit = viewModel::requestImageToBeCropped
    // The view model's eventChannel is passed as canvasEvents, so ImageStateCollector handles its
    // actions.
    CanvasScreen(
        uiState = viewModel.canvasStateFlow,
        walletState = viewModel.walletUiModel.uiState,
        availableStyles = viewModel.availableStyles,
        canvasEvents = viewModel.eventChannel,
        walletEvents = viewModel.walletUiModel.events,
        createTemporaryFile = createTemporaryFile,
        setImageBitmap = setImageBitmap,
        setImageUri = setImageUri,
        setSelectedStyles = setSelectedStyles,
        savePrompt = savePrompt,
        saveFeatureUsageInfo = saveFeatureUsageInfo,
        saveStylesEditingState = saveStylesEditingState,
        requestImageToBeCropped = requestImageToBeCropped,
        clearAll = viewModel::clearAll,
        generate = viewModel::generate,
        navigateToDraw = navigateToDraw,
        navigateToFeedback = navigateToFeedback,
        navigateToImageGeneration = navigateToImageGeneration,
        navigateUp = navigateUp
    )
    // Starts once with the default prompts and refreshes the wallet
    val promptsInitialized = rememberSaveable { mutableStateOf(false) }
    // The rememberSaveable flag survives recreation, so the prompts are seeded only once even if
    // this effect runs again. collectToppedUpEvents is still called on each run.
    LaunchedEffect(Unit) {
        if (!promptsInitialized.value) {
            // defaultPromptKeys is empty, so prompts is []. Setting both initialPrompt and prompt
            // to [] makes the Prompt button's check (prompt != initialPrompt) start out false.
            val prompts = defaultPromptKeys.map { viewModel.promptEntryMapper.createPromptEntry(it) }
            viewModel.canvasStateFlow.update { it.copy(initialPrompt = prompts, prompt = prompts) }
            promptsInitialized.value = true
        }
        viewModel.walletUiModel.collectToppedUpEvents()
    }
    // Takes over the image and paths returned from the draw screen
    LaunchedEffect(drawResult) {
        // Runs for each new drawResult. A non-null result replaces drawPaths and
        // displayedImageUri, and null leaves the state unchanged.
        if (drawResult != null) {
            viewModel.canvasStateFlow.update {
                it.copy(drawPaths = drawResult.paths, displayedImageUri = drawResult.resultImageUri)
            }
        }
    }
}

/**
 * Shows five toolbar buttons: Photo, Draw, Styles, Prompt and Crop. Styles, Prompt and Crop stay
 * disabled until displayedImageUri is set.
 */
@Composable
internal fun CanvasActions(editorScreenState: CanvasScreenModel) {
    ToolbarButton(
        imageVector = Icons.Default.Add,
        label = stringResource(R.string.photo),
        onClick = { editorScreenState.showImagePicker.value = true }
    )
    // Selected once the draft has any draw paths. The click passes the image without paths
    // together with the current paths.
    ToolbarButton(
        imageVector = Icons.Default.Gesture,
        label = stringResource(R.string.draw),
        selected = editorScreenState.draft.drawPaths.drawPaths.isNotEmpty(),
        onClick = { editorScreenState.navigateToDraw(DrawRequest(editorScreenState.draft.imageWithoutDrawPathsUri, editorScreenState.draft.drawPaths)) }
    )
    // The click seeds the style editor with the draft's current selection. The button shows as
    // selected while that selection is non-empty.
    ToolbarButton(
        imageVector = StylesButtonSpecification.icon,
        label = stringResource(StylesButtonSpecification.labelRes),
        enabled = editorScreenState.draft.displayedImageUri != null,
        selected = editorScreenState.draft.selectedStyles.isNotEmpty(),
        onClick = { editorScreenState.stylesStateHolder.updateSelectedStyles(editorScreenState.draft.selectedStyles) }
    )
    // Selected when the prompt differs from the initial one. For example, [] against [] is not
    // selected.
    ToolbarButton(
        imageVector = PromptButtonSpecification.icon,
        label = stringResource(PromptButtonSpecification.labelRes),
        enabled = editorScreenState.draft.displayedImageUri != null,
        selected = editorScreenState.draft.prompt != editorScreenState.draft.initialPrompt,
        onClick = { editorScreenState.promptStateHolder.open() }
    )
    // Never shown as selected. The click only calls requestImageToBeCropped; the cropper itself is
    // filled by a CropImage event.
    ToolbarButton(
        imageVector = Icons.Default.Crop,
        label = stringResource(R.string.crop),
        enabled = editorScreenState.draft.displayedImageUri != null,
        selected = false,
        onClick = editorScreenState.requestImageToBeCropped
    )
}

/**
 * @param state current UI state
 */
@Composable
internal fun CanvasImage(state: CanvasScreenModel) = AsyncImage(
    model = state.draft.displayedImageUri,
    contentDescription = null,
    modifier = Modifier
        .fillMaxSize()
        .background(
        if (state.draft.imageWithoutDrawPathsUri == null)
            AppTheme.colors.surfaceBlackDim
        else Color.Unspecified,
        RectangleShape
    ),
    alignment = Alignment.Center,
    contentScale = ContentScale.Fit
)

/**
 * @param state current UI state
 */
@Composable
internal fun CanvasPromptPanel(state: CanvasScreenModel) = SuggestionsPanel(
    stateHolder = state.promptStateHolder,
    onAddSuggestion = IgnorePromptEntryAction,
    onClickShareFeedback = ShareFeedbackFunction(state),
    onClickRandomizeSuggestions = NoOpAction
)

/**
 * @param state current UI state
 */
@Composable
internal fun CanvasDeleteButton(state: CanvasScreenModel, walletEvents: Flow<WalletAction>) {
    // The wallet indicator is hidden while the cropper holds a source image.
    if (!state.cropperStateHolder.hasSourceImage()) WalletIndicator(
        stateHolder = state.walletStateHolder,
        viewEffects = walletEvents
    )
    // Delete appears only when no editor is open (cropper, prompt panel or style editor) and an
    // image is displayed.
    if (!state.cropperStateHolder.hasSourceImage() &&
        !state.promptStateHolder.isShowing() &&
        !state.stylesStateHolder.isEditing() &&
        state.draft.displayedImageUri != null
    ) {
        DestructiveVectorIconButton(
            icon = ImageVector.vectorResource(R.drawable.delete),
            contentDescription = stringResource(R.string.delete),
            onClick = ClickDeleteFunction(state)
        )
    }
}

/**
 * Generate and Done never appear together. Generate needs an image and no open editor, while Done
 * needs an open editor. With no editor open and no image, neither is shown.
 */
@Composable
internal fun CanvasGenerateButton(state: CanvasScreenModel) {
    if (!state.cropperStateHolder.hasSourceImage() &&
        state.draft.displayedImageUri != null &&
        state.promptStateHolder.isShowing().not() &&
        state.stylesStateHolder.isEditing().not()
    )
        WalletButtons(
            badge = FormattedCount(1),
            text = stringResource(R.string.generate),
            onClick = ClickGenerateFunction(state)
        )
    if (state.cropperStateHolder.hasSourceImage() || state.promptStateHolder.isShowing() || state.stylesStateHolder.isEditing()) {
        // Done is only enabled once the open editor holds changes
        DoneButton(
            enabled = when {
                // The prompt panel is checked first. Done is enabled when promptsToSave() differs
                // from initialPromptState, even if styles are being edited at the same time.
                state.promptStateHolder.isShowing() ->
                    state.promptStateHolder.promptsToSave() != state.promptStateHolder.initialPromptState.value
                // Reaching this branch means only the cropper is open, so Done is always enabled.
                // Otherwise, during style editing, it is enabled only when the picker's selection
                // differs from editingState's selectedStyles; equal lists disable it.
                !state.stylesStateHolder.isEditing() -> true
                else -> state.stylesStateHolder.pickerStateHolder.getSelectedStyles() != state.stylesStateHolder.editingState.value.selectedStyles
            },
            onClick = ClickApplyFunction(state)
        )
    }
}
