/*
 * Builds the image session screen from view-model flows and renders it. The public overload
 * gathers paged items, per-image pending changes, prompt, style, wallet and download states into
 * one ImageSessionStateHolder. It then starts effects that load the session, consume a pending
 * generation or editor result, and turn view-model events into navigation, toasts and state flags.
 * The private overload runs last and layers the loading overlay and the flag-driven dialogs over
 * the Scaffold.
 */
package image.session.ui

import androidx.compose.runtime.Composable
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.compose.collectAsLazyPagingItems
import app.image.styles.ImageStylesEditingState
import app.imageeditor.ImageEditorRequestUseCase
import app.imageeditor.nav.GenerationResponse
import app.imagegen.ImageGenerationViewModel
import app.sketchbook.rememberPromptInputState
import app.sketchbook.rememberStyleEditorState
import app.ui.compose.withDpSizeCallback
import download.ui.DownloadSheetState
import image.editor2.ChangedImageParameters
import image.editor2.ImageEditorAction
import image.generation.model.FeatureUsageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorberia.PromptImage
import net.solbeno.glaad.R
import wallet.components.rememberWalletIndicatorState
import app.colorpicker.DiscardChangesDialog
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.GenericErrorDialog
import download.ui.DownloadSheet
import app.ui.compose.isLoading

/**
 * Reads only flags on the holder, so a dialog appears or disappears whenever the public overload
 * or an event flips its state.
 */
@Composable
private fun ImageSessionContent(state: ImageSessionStateHolder) {
    // The public overload passes isEditable = true and isTablet = false, so on this screen the
    // overlay tracks only whether the paged items are loading.
    FadeInOutOverlay(
        isVisible = state.isEditable &&
                (state.isTablet || state.imageSessionStore.items.isLoading),
    )

    if (state.showInfoDialog.value) {
        ImageSessionHeader(state)
    }

    // These three are composed every time, unlike the dialogs below that are gated by a flag here.
    UpscaleDialog(state)

    WalletDialog(state)

    DownloadSheet(state.downloadStateHolder)

    // Set by the ShowGenericError event, because genericError is the same state object passed as
    // isShowingGenericErrorState.
    if (state.isShowingGenericErrorState.value) {
        GenericErrorDialog(onAcknowledge = AcknowledgeGenericErrorRef(state))
    }

    if (state.showDeleteDialog.value) {
        DeleteImageDialog(state)
    }

    if (state.showUnsavedChangesDialog.value) {
        DiscardChangesDialog(
            onConfirm = ConfirmDiscardChangesRef(state),
            onDismiss = DismissDiscardConfirmationRef(state),
        )
    }
}

/** The session screen (route image_session?sessionId&imageId): pages the session's images, generates more of one, edits, downloads or deletes it. */
@Composable
fun ImageSessionContent(
    sessionId: String,
    getAndForgetResponse: () -> GenerationResponse?,
    response: ImageEditorRequestUseCase.EmptyParams?,
    onResult: (Boolean) -> Unit,
    navigateToEditor: (ImageEditorRequestUseCase.ImageEditorRequest) -> Unit,
    onDismiss: () -> Unit,
    onGenerated: (ImageGenerationViewModel.GenerationRequest) -> Unit,
    viewModel: ImageSessionViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The same paged items feed the store, the pager's page count and onRetry, so a retry or a
    // load updates all three.
    val items = viewModel.sessionItems.collectAsLazyPagingItems()
    // A new holder is built on every recomposition, but its scope, list state, pager state, ratio
    // state and size state are remembered and survive. The pager count is a lambda, so it reads
    // items.itemCount again as pages load.
    val store = ImageHistoryStateHolder(
        rememberCoroutineScope(), LocalDensity.current, items, rememberLazyListState(),
        rememberPagerState { items.itemCount }, remember(RatioStateFactory), remember { mutableStateOf(DpSize.Zero) },
    )
    // Pending edits keyed by image id; the holder writes back through the setter, so each update
    // replaces the whole map and triggers recomposition.
    val changes = remember { mutableStateOf(emptyMap<String, ChangedImageParameters>()) }
    val changesHolder = remember { ImageChangesHolder(changes) { changes.value = it } }
    // Null while nothing is loaded or selected; the prompt and usage defaults below cover that
    // case.
    val selected = store.selectedItem()
    val usage = viewModel.styleItems.collectAsState().value
    // The prompt shown joins the merged positive and negative prompt lists. With no selection it
    // falls back to an empty list and a FeatureUsageInfo with all four flags false.
    val promptState = rememberPromptInputState(
        prompt = selected?.let { changesHolder.mergeChanges(it).parameters.run { prompt + negativePrompt } } ?: emptyList(),
        featureUsageInfo = selected?.let { usage[it.id] } ?: FeatureUsageInfo(false, false, false, false),
        savePrompt = PromptChangeHandler(changesHolder, store),
        saveFeatureUsageInfo = ImageInfoCallback({ id, info -> viewModel.styleItems.value += id to info }, store),
    )
    val editingState = remember { mutableStateOf(ImageStylesEditingState()) }
    val stylesState = rememberStyleEditorState(
        viewModel.styles.collectAsLazyPagingItems(), editingState, { editingState.value = it }, StylesChangeHandler(changesHolder, store),
    )
    val wallet = rememberWalletIndicatorState(viewModel.walletUiModel.uiState)
    val selectedState = remember { mutableStateOf<PromptImage?>(null) }
    // Keyed on the selection, so the collector is cancelled and restarted each time a different
    // image becomes selected.
    LaunchedEffect(selected) { StateHolderCollector(selectedState, store)(this) }
    // The launcher's result lambda is registered once, so it calls through this holder. Whoever
    // holds permissionCallback can replace it before launching the permission request.
    val permissionCallback = remember { mutableStateOf<(Boolean) -> Unit>({}) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { permissionCallback.value(it) }
    // Remembered without keys, so it keeps the context, wallet and launcher from the first
    // composition. Upscale export runs on viewModelScope, while plain export and share go through
    // launchInBackground.
    val download = remember {
        DownloadSheetState(
            context, wallet, selectedState, mutableStateOf(false), permissionCallback, launcher,
            onDownload = { viewModel.launchInBackground { exportImageToDeviceStorage(viewModel, it) } },
            onUpscaleDownload = { viewModel.viewModelScope.launch { UpscaleExportCoroutine(viewModel, it)(this) } },
            onShare = { viewModel.launchInBackground(ShareImageCoroutine(viewModel, it)) },
        )
    }
    val genericError = remember { mutableStateOf(false) }
    val rootSize = remember { mutableStateOf(DpSize.Zero) }
    val imageAreaSize = remember { mutableStateOf(DpSize.Zero) }
    val aspects = remember { mutableStateOf(emptyMap<String, Float>()) }
    val canEdit = viewModel.canOpenEditor.collectAsState()
    // Rebuilt only when the prompt or styles state or one of the navigation callbacks changes. The
    // fixed values isEditable = true and isTablet = false are what the private overload's overlay
    // check reads.
    val state = remember(promptState, stylesState, onResult, onDismiss, navigateToEditor, onGenerated) { ImageSessionStateHolder(
        isEditable = true, context = context, imageSessionStore = store, promptStateHolder = promptState,
        changesStateHolder = changesHolder, stylesStateHolder = stylesState, layoutState = wallet, downloadStateHolder = download,
        rootSizeState = rootSize, imageAreaSizeState = imageAreaSize,
        imageAspectsState = aspects, isShowingGenericErrorState = genericError, isTablet = false,
        canNavigateToEditorState = canEdit,
        aspectRatioReader = { viewModel.getCachedImageAspectRatio(it) },
        navigateUp = onResult,
        // the history bar has hidden after Edit (OnHistoryBarAnimationFinished): open the editor on this image
        onErrorMessage = { url -> viewModel.viewModelScope.launch { RequestNavigationToEditorLambda(viewModel, url)() } },
        navigateToFeedback = onDismiss,
        onSaveImage = { image, file -> viewModel.launchInBackground { generateNewImage(viewModel, image, file) } },
        onImageSelected = { image -> image?.let { viewModel.launchInBackground { rerollImage(viewModel, it) } } },
        onUrlOpened = { id -> viewModel.launchInBackground(DeleteImageCoroutine(viewModel, id)) },
        onPromptSelected = {},
        onRetry = { items.retry() },
        onStyleSelected = {},
        onIndexChanged = {},
        onTagsChanged = { ids -> viewModel.viewModelScope.launch { RequestStylesLambda(viewModel, ids)() } },
        navigateToEditor = navigateToEditor,
        navigateToGenerationProgress = onGenerated,
    ) }
    // Re-runs initialisation whenever the screen is given a different sessionId.
    LaunchedEffect(sessionId) { InitSessionLambda(viewModel, sessionId)() }
    // Keyed on Unit, so it runs once each time the screen enters composition. getAndForgetResponse
    // clears the pending generation result, so it is not handled twice.
    LaunchedEffect(Unit) {
        getAndForgetResponse()?.let { GenerateImageResponseLambda(it, viewModel)() }
        // Only the presence of an editor result matters here; its contents are not read.
        if (response != null) EditorResponseReceivedLambda(viewModel)()
    }
    // the view model's background jobs emit these: navigate, toast and scroll on the main thread
    LaunchedEffect(viewModel) { withContext(Dispatchers.Main) {
        // Collects for as long as the effect lives, which ends when the view model instance
        // changes or the screen leaves composition.
        viewModel.sessionEventChannel.collect { action ->
            when (action) {
                is ImageEditorAction.NavigateToEditor -> navigateToEditor(action.request)
                is ImageEditorAction.NavigateToImageGeneration -> onGenerated(action.request)
                // A plain up-navigation reports false to the caller.
                ImageEditorAction.NavigateUp -> onResult(false)
                // Needs the main-thread context set above, because a Toast shown from a background
                // dispatcher would fail.
                ImageEditorAction.NotifyImageExportedToDeviceStorage -> Toast.makeText(context, R.string.image_exported, Toast.LENGTH_SHORT).show()
                ImageEditorAction.ShowGenericError -> genericError.value = true
                is ImageEditorAction.UseStyles -> stylesState.updateSelectedStyles(action.styles)
                is ImageEditorAction.HandleHistoryUpdate -> ResetSelectedIndexLambda(store)()
            }
        }
    } }
    // Routes the system back press through the state holder instead of popping the route directly.
    BackHandler(onBack = NavigateBackLambda(state))
    // The size callback reports the padded root area to the state. The projection draws the
    // currently selected image, if there is one, for the shimmer effect.
    Scaffold(topBar = { ImageSessionTopBar(state, viewModel.walletUiModel.events) }, bottomBar = { ImageActionMenu(state) }) { padding ->
        ShimmerOverlay(
            modifier = Modifier.padding(padding).fillMaxSize().withDpSizeCallback(SubmitRootSizeRef(state)),
            elementProjection = { modifier -> store.selectedItem()?.let { ImageItem(modifier, state, it) } },
        ) { zoom -> Box { ImageScreenScaffoldContent(state, zoom)(this); ScreenBodyContent(state)(this) } }
    }
    // Composed after the Scaffold so the overlay and dialogs sit above the screen content.
    ImageSessionContent(state)
}
