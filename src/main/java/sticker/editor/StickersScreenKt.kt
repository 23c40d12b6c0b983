package sticker.editor

import android.graphics.Bitmap
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatAlignLeft
import androidx.compose.material.icons.filled.FormatAlignRight
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.outlined.ColorLens
import androidx.compose.material3.Icon
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.colorpicker.DiscardChangesDialog
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.GenericErrorDialog
import app.navbar.ButtonPosition
import app.navbar.ColorActionButton
import app.navbar.DoneButton
import app.navbar.EditActionButton
import app.navbar.ImageScreenScaffold
import app.navbar.SaveButton
import app.navbar.UndoRedoButtons
import app.onboarding.ui.BottomSheet
import app.sticker.StickerPosition
import app.sticker.TextStickerInfo
import app.stickers.state.OverlayColorUpdater
import app.stickers.state.StickerSelectionHolder
import app.stickers.state.StickersStateHolder
import app.ui.compose.ContainerSizeState
import app.ui.compose.rememberContainerSize
import app.ui.demo.ToolbarIconButton
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.SuccessResult
import editor.sticker.ScreenEffect
import editor.sticker.StickerAction
import editor.sticker.StickersUiState
import editor.sticker.TextStickerEntry
import features.stickers.StickersUseCase.StickersRequest
import features.stickers.StickersUseCase.StickersResponse
import imagecreator.colorpicker.ColorPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import net.solbeno.glaad.R
import sticker.components.TextSticker

/**
 * Stateless variant. All state arrives through uiState and effects, and every change goes out
 * through the callbacks.
 */
@Composable
public fun StickersScreen(
    uiState: StateFlow<StickersUiState>,
    effects: Flow<ScreenEffect>,
    backgroundPlaceholderImageUrl: String?,
    foregroundPlaceholderImageUrl: String,
    performAction: (StickerAction) -> Unit,
    undo: () -> Unit,
    redo: () -> Unit,
    submitResult: (Deferred<Bitmap>, Deferred<Bitmap>) -> Unit,
    exitWithResponse: (StickersResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // Collection pauses while the lifecycle is below STARTED.
    val collectedUiState = uiState.collectAsStateWithLifecycle()
    val containerSize: ContainerSizeState = rememberContainerSize()
    val overlayColor = remember { mutableStateOf(Color.Transparent) }
    // Writes to overlayColor through OverlayColorUpdater are tweened over 800 ms, and the
    // selection holder reads the animated value, not the target.
    val animatedOverlayColor = animateColorAsState(
        overlayColor.value,
        tween(durationMillis = 800),
        label = "EditedStickerOverlayColorAnimation"
    )
    val selectionHolder = remember {
        StickerSelectionHolder(
            animatedColor = animatedOverlayColor,
            colorUpdater = OverlayColorUpdater(colorState = overlayColor)
        )
    }
    // Built once when the screen enters composition. Because remember has no keys, later values of
    // these parameters, including new lambdas or URLs, never reach this holder.
    val stateHolder = remember {
        StickersStateHolder(
            resources = context.resources,
            density = density,
            coroutineScope = coroutineScope,
            uiState = collectedUiState,
            backgroundPlaceholderImageUrl = backgroundPlaceholderImageUrl,
            foregroundPlaceholderImageUrl = foregroundPlaceholderImageUrl,
            containerSize = containerSize,
            selectionHolder = selectionHolder,
            performAction = performAction,
            undo = undo,
            redo = redo,
            submitResult = submitResult,
            navigateUp = navigateUp
        )
    }
    ImageScreenScaffold(
        onNavigateBack = stateHolder::onNavigateBack,
        buttonPosition = if (stateHolder.editedText == null) ButtonPosition.Default else ButtonPosition.TextEditing,
        navigationActions = {
            if (stateHolder.editedText == null) {
                ActionButtons(stateHolder)
            } else {
                AlignAndFontRow(stateHolder)
            }
        },
        actions = {
            if (stateHolder.editedText == null) {
                SaveButton(onClick = { stateHolder.submit() })
            }
            if (stateHolder.editedText != null) {
                // A null selection and an empty text both disable Done, so an edit can't be
                // confirmed without text.
                DoneButton(
                    enabled = stateHolder.selectedText.value?.info?.text?.isNotEmpty() == true,
                    onClick = { stateHolder.confirmTextEdit() }
                )
            }
        },
        content = {
            ContentBox(stateHolder) {
                StickerImage(imageUrl = stateHolder.foregroundPlaceholderImageUrl)
                // enabled is false while a text edit is open; here it only reaches
                // drawStickerOverlay.
                StickerOverlays(
                    stickers = stateHolder.stickers,
                    stateHolder = stateHolder,
                    enabled = stateHolder.editedText == null
                )
            }
            EditorColumn(stateHolder) { _ ->
                TextInputField(stateHolder)
            }
        },
        bottomBar = {
            TextToolbar(stateHolder) {
                TextToolbarButtons(stateHolder)
            }
        },
        overlay = {
            if (stateHolder.showConfirmDiscardDialog) {
                DiscardChangesDialog(
                    onConfirm = { stateHolder.discardChanges() },
                    onDismiss = { stateHolder.showConfirmDiscardDialog = false }
                )
            }
            if (stateHolder.showGenericError) {
                GenericErrorDialog(onDismiss = { stateHolder.acknowledgeGenericError() })
            }
            if (stateHolder.pendingAction != null) {
                InfoOverlay(stateHolder)
            }
            ColorPicker(
                visibleState = stateHolder.colorPickerVisible,
                initialColor = stateHolder.selectedText.value?.info?.textStyle?.color
                    ?: stateHolder.findSticker(stateHolder.lastSelection.stickerId)?.info?.textStyle?.color
                    ?: Color.Unspecified,
                onColorSelected = { stateHolder.changeTextColor(it) }
            )
            if (stateHolder.showFontPicker) {
                // Shows the font sheet; dismissing it closes the font picker in the holder.
                ErrorOverlay(stateHolder)
            }
            FadeInOutOverlay(visible = stateHolder.saveState !is StickersStateHolder.SaveState.Idle)
        },
    )

    // Keyed on Unit, so one collection runs for the whole time this screen is composed and is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        effects.collect { effect ->
            when (effect) {
                is ScreenEffect.ExitWithResponse -> exitWithResponse(effect.response)
                is ScreenEffect.ShowGenericError -> stateHolder.showGenericError = true
            }
        }
    }
}

/**
 * Binds the view model's flows and methods to the stateless screen.
 */
@Composable
public fun StickersScreen(
    viewModel: StickersViewModel = hiltViewModel(),
    request: StickersRequest,
    exitWithResponse: (StickersResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
    clearRequest: () -> Unit,
) {
    val uiState = viewModel.editorStateFlow
    val effects = viewModel.editEventFlow
    StickersScreen(
        uiState = uiState,
        effects = effects,
        backgroundPlaceholderImageUrl = request.backgroundImageUri?.toString(),
        foregroundPlaceholderImageUrl = request.placeholderImageUrl,
        performAction = viewModel::performAction,
        undo = viewModel::undo,
        redo = viewModel::redo,
        submitResult = viewModel::submitResult,
        exitWithResponse = exitWithResponse,
        navigateUp = navigateUp,
    )

    // Re-runs setRequest only when request changes by equality, not on every recomposition.
    LaunchedEffect(request) {
        viewModel.setRequest(request, clearRequest)
    }
}

@Composable
private fun TextToolbarButtons(stateHolder: StickersStateHolder) {
    // The Text tool is always shown selected, and its click does nothing.
    ToolbarIconButton(
        imageVector = Icons.Filled.TextFields,
        label = stringResource(R.string.text),
        selected = true,
        onClick = {}
    )
    // Falls back to the Center icon when the last selection no longer matches a sticker.
    ToolbarIconButton(
        imageVector = (stateHolder.findSticker(stateHolder.lastSelection.stickerId)?.info?.textStyle?.textAlign
            ?: TextAlign.Center).icon(),
        label = stringResource(R.string.align),
        onClick = { stateHolder.changeAlignment() }
    )
    ToolbarIconButton(
        imageVector = Icons.Outlined.ColorLens,
        label = stringResource(R.string.color),
        onClick = { stateHolder.openColorPicker() }
    )
    ToolbarIconButton(
        imageVector = ImageVector.vectorResource(R.drawable.fonts),
        label = stringResource(R.string.font),
        onClick = { stateHolder.openFontPicker() }
    )
    ToolbarIconButton(
        imageVector = Icons.Filled.Add,
        label = stringResource(R.string.add_text),
        onClick = { stateHolder.addText() }
    )
}

@Composable
private fun TextToolbar(stateHolder: StickersStateHolder, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier.Companion.fillMaxWidth().drawWithContent { stateHolder.drawToolbar(this) },
        content = content
    )
}

@Composable
private fun EditorColumn(stateHolder: StickersStateHolder, content: @Composable ColumnScope.(TextStickerInfo) -> Unit) {
    Column(
        modifier = Modifier.Companion.fillMaxSize().drawBehind { stateHolder.drawOverlay(this) }
    ) {
        val editedText = stateHolder.editedText
        if (editedText != null) {
            content(editedText)
        }
    }
}

@Composable
private fun ErrorOverlay(stateHolder: StickersStateHolder) {
    BottomSheet(
        onDismissRequest = { stateHolder.closeFontPicker() },
        content = { FontSheetContent(stateHolder) }
    )
}

@Composable
private fun ContentBox(stateHolder: StickersStateHolder, content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { stateHolder.onContainerSizeChanged(it) },
        contentAlignment = Alignment.Center,
    ) {
        // The ratio modifier sizes this box first, so onImageSizeChanged reports the fitted image
        // area rather than the full container. clipToBounds then cuts stickers off at that area's
        // edge.
        Box(
            modifier = stateHolder.imageAspectRatioStateHolder.viewportRatio
                .onSizeChanged { stateHolder.onImageSizeChanged(it) }
                .clipToBounds(),
            content = content
        )
    }
}

@Composable
private fun StickerImage(
    imageUrl: String,
    placeholderMemoryCacheKey: String? = null,
    onSuccess: (SuccessResult) -> Unit = {}
) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .memoryCacheKey(imageUrl)
            .placeholderMemoryCacheKey(placeholderMemoryCacheKey)
            .listener(onSuccess = { _, result -> onSuccess(result) })
            .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
    )
}

@Composable
private fun RowScope.ActionButtons(stateHolder: StickersStateHolder) {
    Spacer(modifier = Modifier.Companion.weight(1f))
    UndoRedoButtons(
        canUndo = stateHolder.currentState.canUndo,
        canRedo = stateHolder.currentState.canRedo,
        onUndo = { stateHolder.undo() },
        onRedo = { stateHolder.redo() }
    )
    // Delete needs at least two layers. Relayer also accepts a single layer when a foreground
    // exists.
    EditActionButton(
        imageVector = Icons.Filled.Delete,
        contentDescription = stringResource(R.string.delete),
        enabled = stateHolder.layerCount >= 2,
        onClick = { stateHolder.deleteSticker() }
    )
    EditActionButton(
        imageVector = Icons.Filled.Layers,
        contentDescription = stringResource(R.string.content_description_relayer),
        enabled = stateHolder.currentState.foreground != null || stateHolder.layerCount >= 2,
        onClick = stateHolder::relayer
    )
}

@Composable
private fun InfoOverlay(stateHolder: StickersStateHolder) {
    BottomSheet(
        onDismissRequest = { stateHolder.dismissPendingAction() },
        content = { PendingActionSheetContent(stateHolder) }
    )
}

@Composable
private fun RowScope.AlignAndFontRow(stateHolder: StickersStateHolder) {
    // Only composed from the branch where editedText is non-null; composed anywhere else,
    // requireNotNull throws IllegalArgumentException.
    val selected = requireNotNull(stateHolder.editedText)
    Row(
        modifier = Modifier.Companion.weight(1f),
        horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)
    ) {
        EditActionButton(
            imageVector = selected.textStyle.textAlign.icon(),
            contentDescription = stringResource(R.string.align),
            onClick = { stateHolder.changeAlignment() }
        )
        ColorActionButton(
            content = { Icon(imageVector = Icons.Outlined.ColorLens, contentDescription = null) },
            contentDescription = stringResource(R.string.color),
            onClick = { stateHolder.openColorPicker() }
        )
        EditActionButton(
            imageVector = ImageVector.vectorResource(R.drawable.fonts),
            contentDescription = stringResource(R.string.font),
            onClick = { stateHolder.openFontPicker() }
        )
    }
}

@Composable
fun ColumnScope.TextInputField(stateHolder: StickersStateHolder) {
    // Returns before placing the spacers, so nothing of this field's layout exists without an
    // edited text.
    val selected = stateHolder.editedText ?: return
    val focusRequester = remember { FocusRequester() }
    // The 0.3 and 0.7 weights split the free height around the field. With 1000 px left over, 300
    // px go above and 700 px below, which places the field in the upper part.
    Spacer(
        modifier = Modifier.Companion.weight(0.3f)
    )
    TextField(
        value = selected.text,
        modifier = Modifier.Companion
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .focusRequester(focusRequester = focusRequester),
        onValueChange = { stateHolder.updateStickerText(it) },
        textStyle = selected.textStyle,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = selected.textStyle.color,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
    Spacer(
        modifier = Modifier.Companion.weight(0.7f)
    )

    // Runs after the modifier chain has attached focusRequester, so requestFocus finds a target.
    // It fires again each time the field re-enters composition, so every new text edit starts
    // focused.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

@Composable
private fun StickerOverlays(
    stickers: List<TextStickerEntry>,
    stateHolder: StickersStateHolder,
    enabled: Boolean
) {
    Box(Modifier.Companion.fillMaxSize().drawWithContent { stateHolder.drawStickerOverlay(this, enabled) }) {
        stickers.forEach { sticker ->
            TextSticker(
                info = sticker.info,
                position = StickerPosition(-0.5f, -0.5f, -1.0f, 0.5f),
                onClick = { stateHolder.selectSticker(sticker) },
                onEdit = { stateHolder.editSticker(sticker) },
                onDelete = { stateHolder.removeSticker(sticker) },
                onTransformEnd = { stateHolder.commitTransform() }
            )
        }
    }
}

/**
 * Only Left, Center and Right map to an icon. Any other alignment, such as Start, End or Justify,
 * makes error() throw IllegalStateException, so every alignment reaching the toolbar must stay
 * within those three.
 */
@Composable
private fun TextAlign.icon(): ImageVector = when (this) {
    TextAlign.Left -> Icons.Filled.FormatAlignLeft
    TextAlign.Center -> Icons.Filled.FormatAlignCenter
    TextAlign.Right -> Icons.Filled.FormatAlignRight
    else -> error("Unexpected text align ${this}")
}
