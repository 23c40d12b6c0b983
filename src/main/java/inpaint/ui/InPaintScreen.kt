package inpaint.ui

import android.graphics.Bitmap
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import dialogs.DiscardChangesDialog
import dialogs.ExitConfirmDialog
import dialogs.GenericErrorDialog
import dialogs.LoadingOverlay
import app.ads3.FormattedCount
import app.imagegen.ImageGenerationViewModel
import imagescreen.BrushSizeIndicator
import imagescreen.ImageScreenLayout
import imagescreen.ImageScreenScaffold
import imagescreen.PromptInputPanel
import imagescreen.TopBarNavigationButton
import imagescreen.TopBarToggleButton
import imagescreen.UndoRedoButtons
import inpaint.InPaintUseCase
import inpaint.history.BrushUiMode
import inpaint.history.InPaintHistoryEffect
import inpaint.history.InPaintHistoryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ai.BrushTypeEnum as InPaintAction
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import offerwall.LocalOfferwallState
import offerwall.OfferwallTrigger
import image.generation.model.FeatureUsageInfo as ImageGenerationFeatureUsageInfo
import prompts.PromptCategory
import prompteditor.rememberBrushSizeState
import prompteditor.rememberPromptEditorState
import app.onboarding.ui.BottomSheet
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.Sketchbook
import sketchbook.rememberSketchState
import text.TextSource
import uiutil.ObserveValueChanges
import uiutil.rememberZoomState
import wallet.WalletEffect
import wallet.WalletState
import walletui.GenerateButton
import walletui.WalletIndicator
import walletui.rememberWalletIndicatorStateHolder

@Composable
fun InPaintScreen(
    historyFlow: StateFlow<List<InPaintHistoryItem>>,
    isLoadingFlow: StateFlow<Boolean>,
    walletStateFlow: StateFlow<WalletState>,
    historyIndexFlow: StateFlow<Int>,
    request: InPaintUseCase.InPaintRequest,
    effects: Flow<InPaintHistoryEffect>,
    walletEffects: Flow<WalletEffect>,
    setHistoryIndex: (Int) -> Unit,
    saveSelectionPaths: (SketchPaths) -> Unit,
    savePrompt: (List<PromptEntry>) -> Unit,
    saveFeatureUsageInfo: (ImageGenerationFeatureUsageInfo) -> Unit,
    generateImageFromNewInput: (Bitmap, SketchPaths, List<PromptEntry>?, InPaintAction) -> Unit,
    generateImageFromOriginal: (List<PromptEntry>?) -> Unit,
    requestExitWithResponse: () -> Unit,
    navigateUp: (Boolean) -> Unit,
    navigateToGenerationProgress: (ImageGenerationViewModel.GenerationRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    exitWithResponse: (InPaintUseCase.InPaintResponse) -> Unit,
) {
    val initialImageUri = request.imageUri
    // Remembered per navigateUp so the lambda keeps its identity across recompositions; it always
    // passes true.
    val onNavigateUp = remember(navigateUp) { { navigateUp(true) } }
    val initialImagePlaceholderUrl = request.imagePlaceholderUrl

    val history = historyFlow.collectAsStateWithLifecycle().value
    val historyIndex = historyIndexFlow.collectAsStateWithLifecycle().value
    val isLoading = isLoadingFlow.collectAsStateWithLifecycle().value
    val sketchState = rememberSketchState()
    val brushSizeState = rememberBrushSizeState(sketchState, 8f..72f, 0.7f)
    val zoomState = rememberZoomState()
    // With an empty history or an index outside it, the editor starts with no entries and all four
    // usage flags false.
    val promptEntries = history.getOrNull(historyIndex)?.prompt ?: emptyList()
    val hint = TextSource.Plain(stringResource(R.string.inpaint_prompt_input_hint))
    val featureUsageInfo = history.getOrNull(historyIndex)?.featureUsageInfo
        ?: ImageGenerationFeatureUsageInfo(false, false, false, false)
    val onPromptChange = remember(savePrompt) { { entries: List<PromptEntry> -> savePrompt(entries) } }
    val promptEditorState = rememberPromptEditorState(
        entries = promptEntries,
        hint = hint,
        featureUsageInfo = featureUsageInfo,
        onPromptChange = onPromptChange,
        onFeatureUsageInfoChange = saveFeatureUsageInfo,
    )
    val walletIndicatorStateHolder = rememberWalletIndicatorStateHolder(walletStateFlow)
    val isSheetOpen = rememberSaveable { mutableStateOf(false) }
    val isConfirmingExit = remember { mutableStateOf(false) }
    val pendingAction = remember { mutableStateOf(null) }

    // Rebuilt whenever history, index or loading state changes, so it is a snapshot; callbacks and
    // remembered states are captured from the composition that built it.
    val stateHolder = remember(
        sketchState,
        promptEditorState,
        zoomState,
        walletIndicatorStateHolder,
        history,
        historyIndex,
        isLoading,
    ) {
        InPaintStateHolder(
            sketchState,
            promptEditorState,
            brushSizeState,
            zoomState,
            walletIndicatorStateHolder,
            history,
            historyIndex,
            initialImageUri,
            initialImagePlaceholderUrl,
            isLoading,
            isSheetOpen,
            isConfirmingExit,
            pendingAction,
            setHistoryIndex,
            generateImageFromNewInput,
            generateImageFromOriginal,
            onNavigateUp,
            navigateToFeedback,
            requestExitWithResponse,
        )
    }

    // Keeps the drawn selection of the current history entry in sync with the sketch state.
    DisposableEffect(sketchState) {
        // Paths are restored only when the current entry has saved ones; otherwise the sketch
        // keeps what it holds.
        history.getOrNull(historyIndex)?.sketchPaths?.let { sketchState.setPaths(it) }
        // Runs on leaving composition or when sketchState changes, writing into whatever entry is
        // current at that moment.
        onDispose { saveSelectionPaths(sketchState.paths) }
    }

    // Expanding the prompt editor switches the whole screen layout.
    val layout = when (stateHolder.promptEditorState.isExpanded) {
        true -> ImageScreenLayout.Expanded
        false -> ImageScreenLayout.Default
    }

    ImageScreenScaffold(
        onNavigateBack = stateHolder::onNavigateBack,
        navigationIcon = {
            val vector = if (stateHolder.mode == BrushUiMode.HISTORY_WITH_SELECTED_REROLL) {
                Icons.Filled.Close
            } else {
                Icons.AutoMirrored.Filled.ArrowBack
            }
            TopBarNavigationButton(
                imageVector = vector,
                contentDescription = stringResource(R.string.content_description_back),
                onClick = { stateHolder.onNavigateBack() },
            )
        },
        layout = layout,
        topBarCenterContent = {
            if (stateHolder.promptEditorState.isExpanded) {
                WalletIndicator(stateHolder = stateHolder.walletIndicator, effects = walletEffects)
            }
            when (stateHolder.mode) {
                // Undo and redo are hidden while a reroll is selected.
                BrushUiMode.HISTORY_WITH_SELECTED_REROLL -> Unit
                else -> if (!stateHolder.promptEditorState.isExpanded) {
                    val canUndo = stateHolder.canUndo
                    // In history mode redo walks forward through the generated results.
                    val canRedo = when (stateHolder.mode) {
                        // Redo is possible until the index reaches the last entry; on a one-entry
                        // history it is never enabled.
                        BrushUiMode.HISTORY -> stateHolder.historyIndex < stateHolder.history.lastIndex
                        else -> stateHolder.sketchState.canRedo.value
                    }
                    UndoRedoButtons(
                        canUndo,
                        canRedo,
                        { stateHolder.onUndo() },
                        { stateHolder.onRedo() },
                    )
                }
            }
        },
        topBarActions = {
            val promptEditorState = stateHolder.promptEditorState
            val showToggle = when (stateHolder.mode) {
                BrushUiMode.DRAW -> !promptEditorState.isExpanded
                BrushUiMode.SELECTION -> stateHolder.hasSelection && !promptEditorState.isExpanded
                BrushUiMode.HISTORY -> false
                BrushUiMode.HISTORY_WITH_SELECTED_REROLL -> !promptEditorState.isExpanded
            }
            if (showToggle) {
                TopBarToggleButton(
                    selected = stateHolder.sketchState.isEraserEnabled.value,
                    onClick = { stateHolder.onToggleEraser() },
                )
            }
            when (stateHolder.mode) {
                BrushUiMode.SELECTION -> if (!promptEditorState.isExpanded && !stateHolder.hasSelection) {
                    TopBarToggleButton(onClick = { stateHolder.showSelectionHint() })
                }
                BrushUiMode.DRAW, BrushUiMode.HISTORY, BrushUiMode.HISTORY_WITH_SELECTED_REROLL -> Unit
            }
            if (promptEditorState.isExpanded) {
                // A prompt that is empty or made only of negative entries cannot start a
                // generation.
                GenerateButton(
                    cost = FormattedCount(1),
                    text = stringResource(R.string.generate),
                    enabled = promptEditorState.input.entries.any { it.category != PromptCategory.NEGATIVE },
                    onClick = { stateHolder.onGenerateClick() },
                )
            }
            if (stateHolder.mode == BrushUiMode.HISTORY_WITH_SELECTED_REROLL) {
                GenerateButton(
                    cost = FormattedCount(1),
                    text = stringResource(R.string.reroll),
                    onClick = { stateHolder.onRerollClick() },
                )
            }
        },
        content = {
            ImagePreview(stateHolder)
        },
        bottomBar = {
            InPaintBottomBar(stateHolder)
        },
        bottomContent = {
            PromptEditorPanel(stateHolder)
        },
        overlay = {
            LoadingOverlay(stateHolder.isLoading || stateHolder.isProcessing.value)
            BrushSizeIndicator(stateHolder.brushSizeState)
            if (stateHolder.isDiscardDialogVisible.value) {
                DiscardChangesDialog(
                    { stateHolder.onDiscardConfirmed() },
                    { stateHolder.onDiscardDismissed() },
                )
            }
            if (stateHolder.isExitDialogVisible.value) {
                ExitConfirmDialog(
                    { stateHolder.onExitConfirmed() },
                    { stateHolder.onExitDismissed() },
                )
            }
            if (stateHolder.isGenericErrorVisible.value) {
                GenericErrorDialog { stateHolder.onGenericErrorDismissed() }
            }
            if (stateHolder.isPromptSheetVisible.value) {
                InPaintSheet(stateHolder)
            }
        },
    )

    // Collection starts once and is not restarted on recomposition, so this collector keeps the
    // first stateHolder; it stops when the screen leaves composition.
    LaunchedEffect(Unit) {
        effects.collect(EffectEventCollector(navigateToGenerationProgress, exitWithResponse, stateHolder))
    }

    // Reapplied whenever a new sketch state instance appears, since its brush would otherwise have
    // its own opacity.
    LaunchedEffect(stateHolder.sketchState) {
        stateHolder.sketchState.brush.setOpacity(0.5f)
    }

    val offerwallState = LocalOfferwallState.current
    ObserveValueChanges(
        value = { offerwallState.trigger.value },
        onChanged = { previous: OfferwallTrigger?, current: OfferwallTrigger? ->
            // The offerwall opened for missing coins was closed.
            if (previous == OfferwallTrigger.OUT_OF_COINS && current == null) {
                stateHolder.isOfferwallPending.value = false
            }
        },
    )
}

@Composable
fun InPaintRoute(
    viewModel: InPaintViewModel = hiltViewModel(),
    request: InPaintUseCase.InPaintRequest,
    getAndForgetImageGenerationResponse: () -> ImageGenerationViewModel.GenerateImageResponse?,
    navigateUp: (Boolean) -> Unit,
    navigateToGenerationProgress: (ImageGenerationViewModel.GenerationRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    exitWithResponse: (InPaintUseCase.InPaintResponse) -> Unit,
    clearRequest: () -> Unit,
) {
    InPaintScreen(
        historyFlow = viewModel.historyFlow,
        isLoadingFlow = viewModel.isGeneratingFlow,
        walletStateFlow = viewModel.walletIndicator.walletState,
        historyIndexFlow = viewModel.historyIndexFlow,
        request = request,
        effects = viewModel.historyEffects,
        walletEffects = viewModel.walletIndicator.walletEffects,
        setHistoryIndex = { index -> viewModel.historyIndexFlow.value = index },
        saveSelectionPaths = { paths ->
            viewModel.historyFlow.update { history ->
                history.toMutableList().apply {
                    set(
                        viewModel.historyIndexFlow.value,
                        get(viewModel.historyIndexFlow.value).copy(sketchPaths = paths),
                    )
                }
            }
        },
        savePrompt = { entries ->
            viewModel.historyFlow.update { history ->
                history.toMutableList().apply {
                    set(
                        viewModel.historyIndexFlow.value,
                        get(viewModel.historyIndexFlow.value).copy(prompt = entries),
                    )
                }
            }
        },
        saveFeatureUsageInfo = { info ->
            viewModel.historyFlow.update { history ->
                history.toMutableList().apply {
                    set(
                        viewModel.historyIndexFlow.value,
                        get(viewModel.historyIndexFlow.value).copy(featureUsageInfo = info),
                    )
                }
            }
        },
        generateImageFromNewInput = viewModel::generateImageFromNewInput,
        generateImageFromOriginal = viewModel::generateImageFromOriginal,
        requestExitWithResponse = viewModel::requestExitWithResponse,
        navigateUp = navigateUp,
        navigateToGenerationProgress = navigateToGenerationProgress,
        navigateToFeedback = navigateToFeedback,
        exitWithResponse = exitWithResponse,
    )
    // Reruns only for a new request; SetRequestEffect also skips a request equal to the applied
    // one, so returning to the screen keeps the history.
    LaunchedEffect(request) {
        SetRequestEffect(viewModel, request, clearRequest)()
    }
    LaunchedEffect(Unit) {
        // The response is fetched and forgotten, so it is applied at most once even if this route
        // is composed again.
        val response = getAndForgetImageGenerationResponse()
        if (response != null) {
            viewModel.onImageGenerationResponse(response)
        }
    }
}

@Composable
fun InPaintBottomBar(stateHolder: InPaintStateHolder) {
    // Animates between bottom bar contents when the mode changes; the label names the animation in
    // tooling.
    Crossfade(targetState = stateHolder.mode, label = "InPaintBottomBarCrossfade") { mode ->
        InPaintBottomBarContent(mode, stateHolder)
    }
}

@Composable
fun ImagePreview(stateHolder: InPaintStateHolder) {
    val context = LocalContext.current
    // The container size is reported on every change, including the first layout.
    Box(modifier = Modifier.fillMaxSize().onSizeChanged { stateHolder.onContainerSizeChanged(it) }) {
        val historyIndex = stateHolder.historyIndex
        // Falls back to the request's image when no entry exists at the index.
        val imageUri = stateHolder.history.getOrNull(historyIndex)?.imageUri ?: stateHolder.initialImageUri
        // Only results generated after the first entry use their own placeholder.
        val placeholderKey = stateHolder.history.getOrNull(historyIndex)?.imagePlaceholderUrl
            ?.takeIf { historyIndex > 0 }
            ?: stateHolder.initialImagePlaceholderUrl
        // Rebuilt only when the image or placeholder key changes, so recompositions do not restart
        // the load.
        val imageRequest = remember(imageUri, placeholderKey) {
            // Hardware bitmaps cannot be read pixel by pixel, so loading is kept in software
            // memory; the placeholder is taken from the memory cache under the given key.
            ImageRequest.Builder(context)
                .data(imageUri)
                .allowHardware(false)
                .listener(onSuccess = { _, _ -> stateHolder.onImageLoaded() })
                .placeholderMemoryCacheKey(placeholderKey)
                .build()
        }
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
        // Drawing is only possible outside the history modes, where the sketch layer is not shown.
        if (stateHolder.mode !in listOf(BrushUiMode.HISTORY, BrushUiMode.HISTORY_WITH_SELECTED_REROLL)) {
            Sketchbook(
                modifier = stateHolder.zoomState.modifier().align(Alignment.Center),
                state = stateHolder.sketchState,
            )
        }
    }
}

@Composable
fun InPaintSheet(stateHolder: InPaintStateHolder) {
    // Dismissing only hides the sheet; the prompt state it edits is kept.
    BottomSheet(onDismissRequest = { stateHolder.isPromptSheetVisible.value = false }) {
        InPaintSheetContent(stateHolder)
    }
}

@Composable
fun PromptEditorPanel(stateHolder: InPaintStateHolder) {
    // Focus changes and clearing need no handling here; only finishing input is acted on.
    PromptInputPanel(
        state = stateHolder.promptEditorState,
        onFocusChange = {},
        onDone = { stateHolder.onPromptDone() },
        onClear = {},
    )
}
