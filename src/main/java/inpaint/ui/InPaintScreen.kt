/*
 * Builds the in-paint editing screen. A route composable connects the view model's flows and
 * history-updating lambdas to a stateless screen, which collects the flows as state. The screen
 * bundles that state with remembered sketch, brush, prompt, zoom and wallet state into one
 * InPaintStateHolder. The top bar, image preview, bottom bar, prompt panel and dialogs all read
 * that holder, and its current mode decides which buttons and whether the sketch canvas appear.
 * Side effects restore and save the selected entry's selection paths, forward one-off effects, and
 * apply a new request.
 */
package inpaint.ui

import android.graphics.Bitmap
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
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
import app.colorpicker.DiscardChangesDialog
import app.colorpicker.ConfirmDiscardDialog as ExitConfirmDialog
import app.colorpicker.GenericErrorDialog
import app.colorpicker.FadeInOutOverlay as LoadingOverlay
import app.ads3.FormattedCount
import app.imagegen.ImageGenerationViewModel
import app.navbar.SheetContent as BrushSizeIndicator
import app.navbar.DoneButton
import app.navbar.ImageScreen
import app.navbar.NextButton
import app.navbar.SuggestionsPanel as PromptInputPanel
import app.navbar.IconButton as TopBarNavigationButton
import app.navbar.UndoRedoButtons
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
import image.generation.model.FeatureUsageInfo as ImageGenerationFeatureUsageInfo
import prompts.PromptCategory
import app.sketchbook.rememberBrushSizeStateHolder as rememberBrushSizeState
import app.sketchbook.rememberPromptInputState as rememberPromptEditorState
import app.onboarding.ui.ModalBottomSheet as BottomSheet
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.Sketchbook
import imagecreator.colorpicker.rememberSketchState
import app.ui.compose.ContainerSizeState
import app.hint.model.HintState
import wallet.model.WalletIndicatorEffect as WalletEffect
import wallet.model.WalletIndicatorState as WalletState
import wallet.components.MediumPrimarySimpleButton as GenerateButton
import wallet.components.WalletIndicator
import wallet.components.rememberWalletIndicatorState as rememberWalletIndicatorStateHolder

/**
 * Reads state only through the passed flows and changes it only through the passed lambdas, so it
 * can be composed without a view model.
 */
@Composable
internal fun InPaintScreen(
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
    // Remembered with navigateUp as key, so the lambda stays the same object across recompositions
    // until the callback itself changes; the screen's own back navigation always passes true.
    val onNavigateUp = remember(navigateUp) { { navigateUp(true) } }
    val initialImagePlaceholderUrl = request.imagePlaceholderUrl

    // Each value read here recomposes the screen when its flow emits, and collection pauses while
    // the lifecycle is below STARTED.
    val history = historyFlow.collectAsStateWithLifecycle().value
    val historyIndex = historyIndexFlow.collectAsStateWithLifecycle().value
    val isLoading = isLoadingFlow.collectAsStateWithLifecycle().value
    val sketchState = rememberSketchState()
    // The same sketch state goes to the brush size holder and, below, to the state holder, so both
    // act on one canvas.
    val brushSizeState = rememberBrushSizeState(sketchState, 8f..72f, 0.7f)
    val zoomState = remember { ContainerSizeState() }
    // Prompt and feature usage come from the selected entry; with an index out of range, for
    // example while the history is still empty, an empty prompt list and an all-false usage info
    // are used instead.
    val promptEntries = history.getOrNull(historyIndex)?.prompt ?: emptyList()
    val hint = HintState.SimpleHint(stringResource(R.string.inpaint_prompt_input_hint))
    val featureUsageInfo = history.getOrNull(historyIndex)?.featureUsageInfo
        ?: ImageGenerationFeatureUsageInfo(false, false, false, false)
    // Keyed on savePrompt so the prompt editor gets a stable callback rather than a new lambda on
    // every recomposition.
    val onPromptChange = remember(savePrompt) { { entries: List<PromptEntry> -> savePrompt(entries) } }
    val promptEditorState = rememberPromptEditorState(
        prompt = promptEntries,
        hint = hint,
        featureUsageInfo = featureUsageInfo,
        savePrompt = onPromptChange,
        saveFeatureUsageInfo = saveFeatureUsageInfo,
    )
    val walletIndicatorStateHolder = rememberWalletIndicatorStateHolder(walletStateFlow)
    // The brushing flag survives configuration change and process recreation through
    // rememberSaveable; reroll selection and the pending action are only remembered, so they reset
    // in those cases.
    val isBrushing = rememberSaveable { mutableStateOf(false) }
    val isRerollSelected = remember { mutableStateOf(false) }
    val pendingAction = remember { mutableStateOf<InPaintAction?>(null) }

    // The holder is rebuilt whenever the sketch, prompt, zoom or wallet state, the history, its
    // index or the loading flag changes. The three mutable states are remembered once, so every
    // rebuilt holder shares them and keeps their values. Callbacks are not keys, so a changed
    // callback reaches the holder only when one of the keys also changes.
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
            !isLoading,
            isBrushing,
            isRerollSelected,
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
        // Runs when the effect enters composition or the sketch state object changes: the selected
        // entry's saved paths are put back on the canvas, and an entry without paths leaves the
        // canvas as it is. Since the key is only sketchState, a change of history index does not
        // re-run it.
        history.getOrNull(historyIndex)?.selectionPaths?.let { sketchState.restorePaths(it) }
        // On leaving composition the canvas paths are handed to saveSelectionPaths, which stores
        // them into whichever entry is selected at that moment.
        onDispose { saveSelectionPaths(sketchState.snapshot()) }
    }

    ImageScreen(
        onNavigateBack = OnNavigateBackReference(stateHolder),
        topBar = {
            val vector = if (stateHolder.currentMode == BrushUiMode.HISTORY_WITH_SELECTED_REROLL) {
                Icons.Filled.Close
            } else {
                Icons.AutoMirrored.Filled.ArrowBack
            }
            TopBarNavigationButton(
                icon = vector,
                contentDescription = stringResource(R.string.content_description_back),
                onClick = OnNavigateBackReference(stateHolder),
            )
        },
        topBarActions = {
            if (stateHolder.promptStateHolder.isShowing()) {
                // The wallet balance is shown only while the prompt editor is showing.
                WalletIndicator(stateHolder = stateHolder.walletStateHolder, viewEffects = walletEffects)
            }
            when (stateHolder.currentMode) {
                // Undo and redo are hidden in reroll selection mode and, in every other mode,
                // while the prompt editor is showing.
                BrushUiMode.HISTORY_WITH_SELECTED_REROLL -> Unit
                else -> if (!stateHolder.promptStateHolder.isShowing()) {
                    // Undo comes from the holder in every mode; only redo depends on the mode.
                    val canUndo = stateHolder.isUndoEnabled
                    // In history mode redo walks forward through the generated results.
                    val canRedo = when (stateHolder.currentMode) {
                        // Example: with three results at index 1, redo is enabled because 1 < 2;
                        // at index 2 it is disabled. Outside history mode redo follows the
                        // canvas's own redo state.
                        BrushUiMode.HISTORY -> stateHolder.historyIndex < stateHolder.history.lastIndex
                        else -> stateHolder.canvasState.canRedoState.value
                    }
                    UndoRedoButtons(
                        canUndo,
                        canRedo,
                        OnClickUndoReference(stateHolder),
                        OnClickRedoReference(stateHolder),
                    )
                }
            }
        },
        contentInTopBarEnd = {
            val promptEditorState = stateHolder.promptStateHolder
            // Brushing a selection proceeds to the add/remove chooser; a result in the history is
            // kept with Done.
            when (stateHolder.currentMode) {
                // Next is hidden while the prompt editor is showing and disabled until the holder
                // reports undo is possible, the same flag that enables the undo button.
                BrushUiMode.SINGLE_HISTORY_ITEM, BrushUiMode.BRUSH -> if (!promptEditorState.isShowing()) {
                    NextButton(enabled = stateHolder.isUndoEnabled, onClick = OnClickProceedReference(stateHolder))
                }
                // In history mode Done is shown whether or not the prompt editor is open.
                BrushUiMode.HISTORY -> DoneButton(onClick = OnClickSubmitReference(stateHolder))
                BrushUiMode.HISTORY_WITH_SELECTED_REROLL -> Unit
            }
            if (promptEditorState.isShowing()) {
                // Generate is enabled only if at least one prompt to save is outside the negative
                // category; a list with only negative entries, or an empty list, keeps it
                // disabled.
                GenerateButton(
                    badge = FormattedCount(1),
                    text = stringResource(R.string.generate),
                    enabled = promptEditorState.promptsToSave().any { it.category != PromptCategory.NEGATIVE },
                    onClick = GenerateClickHandler(stateHolder),
                )
            }
            if (stateHolder.currentMode == BrushUiMode.HISTORY_WITH_SELECTED_REROLL) {
                // The reroll button is decided apart from the Generate button above, so both
                // appear together if the prompt editor is showing in reroll selection mode.
                GenerateButton(
                    badge = FormattedCount(1),
                    text = stringResource(R.string.reroll),
                    onClick = RerollConfirmHandler(stateHolder),
                )
            }
        },
        imageAreaContent = {
            ImagePreview(stateHolder)
        },
        bottomBarContent = {
            InPaintBottomBar(stateHolder)
        },
        imageBottomContent = {
            PromptEditorPanel(stateHolder)
        },
        floatingContent = {
            LoadingOverlay(isLoading || stateHolder.isPaletteLoading.value)
            BrushSizeIndicator(stateHolder.brushSizeStateHolder)
            if (stateHolder.showBrushDiscardDialog.value) {
                DiscardChangesDialog(
                    ConfirmBrushDiscardAction(stateHolder),
                    DismissBrushDiscardAction(stateHolder),
                )
            }
            if (stateHolder.isExitConfirmVisible.value) {
                ExitConfirmDialog(
                    ConfirmExitAction(stateHolder),
                    DismissExitConfirmationAction(stateHolder),
                )
            }
            if (stateHolder.showGenericErrorDialog.value) {
                // This is the flag that EffectEventCollector sets to true on a generic error
                // effect.
                GenericErrorDialog(AcknowledgeErrorAction(stateHolder))
            }
            if (stateHolder.isActionChooserOpen.value) {
                InPaintSheet(stateHolder)
            }
        },
    )

    // Keyed on Unit, so collection starts once and runs for as long as the screen stays composed,
    // using the callbacks and the holder captured at first composition.
    LaunchedEffect(Unit) {
        effects.collect(EffectEventCollector(navigateToGenerationProgress, exitWithResponse, stateHolder))
    }

    LaunchedEffect(stateHolder.canvasState) {
        // Re-runs each time the holder's canvas state object changes, setting the paint alpha to
        // 0.5 so new strokes are half transparent over the image.
        stateHolder.canvasState.paintState.value.alpha = 0.5f
    }
}

/**
 * Connects the Hilt view model to InPaintScreen, passing its flows through and turning the history
 * field updates into lambdas.
 */
@Composable
internal fun InPaintRoute(
    viewModel: InPaintViewModel = hiltViewModel(),
    request: InPaintUseCase.InPaintRequest,
    getAndForgetImageGenerationResponse: () -> ImageGenerationViewModel.GenerateImageResponse?,
    navigateUp: (Boolean) -> Unit,
    navigateToGenerationProgress: (ImageGenerationViewModel.GenerationRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    exitWithResponse: (InPaintUseCase.InPaintResponse) -> Unit,
    clearRequest: () -> Unit,
) {
    // Each save lambda reads historyIndexFlow inside update, so it writes the entry selected when
    // it runs; an index out of range returns the list unchanged and nothing is saved. Example:
    // with two entries at index 1, savePrompt replaces entry 1 with a copy holding the new prompt
    // and leaves entry 0 as it was.
    InPaintScreen(
        historyFlow = viewModel.historyFlow,
        isLoadingFlow = viewModel.isGeneratingFlow,
        walletStateFlow = viewModel.walletUiState.uiState,
        historyIndexFlow = viewModel.historyIndexFlow,
        request = request,
        effects = viewModel.navigationEvents,
        walletEffects = viewModel.walletUiState.events,
        setHistoryIndex = { index -> viewModel.historyIndexFlow.value = index },
        saveSelectionPaths = { paths ->
            viewModel.historyFlow.update { history ->
                if (history.getOrNull(viewModel.historyIndexFlow.value) == null) history else history.toMutableList().apply {
                    set(
                        viewModel.historyIndexFlow.value,
                        get(viewModel.historyIndexFlow.value).copy(selectionPaths = paths),
                    )
                }
            }
        },
        savePrompt = { entries ->
            viewModel.historyFlow.update { history ->
                if (history.getOrNull(viewModel.historyIndexFlow.value) == null) history else history.toMutableList().apply {
                    set(
                        viewModel.historyIndexFlow.value,
                        get(viewModel.historyIndexFlow.value).copy(prompt = entries),
                    )
                }
            }
        },
        saveFeatureUsageInfo = { info ->
            viewModel.historyFlow.update { history ->
                if (history.getOrNull(viewModel.historyIndexFlow.value) == null) history else history.toMutableList().apply {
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
    // Re-runs whenever the request changes; SetRequestEffect itself skips a request equal to the
    // one already applied, so recomposing or coming back to the screen keeps the history.
    LaunchedEffect(request) {
        SetRequestEffect(viewModel, request, clearRequest)()
    }
    // Runs once each time the route enters composition; a null response means nothing is passed to
    // the view model.
    LaunchedEffect(Unit) {
        val response = getAndForgetImageGenerationResponse()
        if (response != null) {
            viewModel.onImageGenerationResponse(response)
        }
    }
}

@Composable
internal fun InPaintBottomBar(stateHolder: InPaintStateHolder) {
    // The row is built from the mode passed to the lambda rather than read from the holder, so the
    // outgoing row keeps its old mode while the fade runs.
    Crossfade(targetState = stateHolder.currentMode, label = "InPaintBottomBarCrossfade") { mode ->
        BrushModeRow(stateHolder, mode)
    }
}

@Composable
internal fun ImagePreview(stateHolder: InPaintStateHolder) {
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize().onSizeChanged(InPaintSizeChangeLambda(stateHolder))) {
        val historyIndex = stateHolder.historyIndex
        // With no entry selected, the request's image is used. For the placeholder, index 0 always
        // uses the request's URL even if the entry has its own; at index 2 the entry's URL is used
        // unless it is null.
        val imageUri = stateHolder.history.getOrNull(historyIndex)?.imageUri ?: stateHolder.imageUri
        // Only results generated after the first entry use their own placeholder.
        val placeholderKey = stateHolder.history.getOrNull(historyIndex)?.imagePlaceholderUrl
            ?.takeIf { historyIndex > 0 }
            ?: stateHolder.imagePlaceholderUrl
        // Rebuilt only when the URI or the placeholder key changes, so recompositions reuse the
        // same request and do not trigger a reload. Hardware bitmaps are turned off, so the
        // decoded bitmap stays in memory where its pixels can be read.
        val imageRequest = remember(imageUri, placeholderKey) {
            ImageRequest.Builder(context)
                .data(imageUri)
                .allowHardware(false)
                .listener(PaletteCallback(stateHolder))
                .placeholderMemoryCacheKey(placeholderKey)
                .build()
        }
        // Fit keeps the whole image visible, and the sketch canvas is centered over it with a size
        // modifier from the holder.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
        // The canvas is composed only outside the two history modes, so in those modes only the
        // image shows and nothing can be drawn.
        if (stateHolder.currentMode !in listOf(BrushUiMode.HISTORY, BrushUiMode.HISTORY_WITH_SELECTED_REROLL)) {
            Sketchbook(
                modifier = stateHolder.inscribedContentStateHolder.sizeModifier().align(Alignment.Center),
                controller = stateHolder.canvasState,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InPaintSheet(stateHolder: InPaintStateHolder) {
    BottomSheet(onDismiss = DismissChooserReference(stateHolder), content = modalSheetContent(stateHolder))
}

@Composable
internal fun PromptEditorPanel(stateHolder: InPaintStateHolder) {
    // Only the feedback action is built from the holder; the two suggestion callbacks are fixed
    // objects that do not depend on it.
    PromptInputPanel(
        stateHolder = stateHolder.promptStateHolder,
        onAddSuggestion = NoOpPromptEntryAction,
        onClickShareFeedback = ClickShareFeedbackAction(stateHolder),
        onClickRandomizeSuggestions = NoOpSecondaryAction,
    )
}
