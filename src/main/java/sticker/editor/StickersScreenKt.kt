/*
 * Builds the sticker text-editing screen in Jetpack Compose. The public StickersScreen takes UI
 * state, one-shot effects and callbacks, wraps them in one remembered StickersStateHolder, and
 * lays out the top bar, image area, bottom toolbar and floating dialogs around it. The internal
 * overload connects that screen to a Hilt view model and hands the incoming request to it. A
 * non-null result from getSelectedStickerText puts the screen in text-editing mode. That mode
 * swaps the undo, delete and relayer actions for align, color and font controls, and swaps Save
 * for Done. Most of the smaller composables below take the same state holder, which is the state
 * the whole screen shares.
 */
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
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.colorpicker.DiscardChangesDialog
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.GenericErrorDialog
import app.navbar.ButtonPosition
import app.navbar.DoneButton
import app.navbar.IconButton
import app.navbar.IconButtonWithContent
import app.navbar.ImageScreen
import app.navbar.SaveButton
import app.navbar.UndoRedoButtons
import app.onboarding.ui.ModalBottomSheet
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
import editor.sticker.ScreenEffect
import editor.sticker.StickerAction
import editor.sticker.StickersUiState
import editor.sticker.TextStickerEntry
import features.stickers.StickersUseCase.StickersRequest
import features.stickers.StickersUseCase.StickersResponse
import imagecreator.colorpicker.ColorPickerDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import net.solbeno.glaad.R
import sticker.components.TextSticker

@Composable
public fun StickersScreen(
    uiState: StateFlow<StickersUiState>,
    effects: Flow<ScreenEffect>,
    backgroundPlaceholderImageUrl: String?,
    foregroundPlaceholderImageUrl: String,
    performAction: (StickerAction) -> Unit,
    undo: () -> Unit,
    redo: () -> Unit,
    submitResult: (Deferred<Bitmap>?, Deferred<Bitmap>) -> Unit,
    exitWithResponse: (StickersResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val collectedUiState = uiState.collectAsStateWithLifecycle()
    val containerSize: ContainerSizeState = rememberContainerSize()
    // overlayColor holds the target color, and animatedOverlayColor eases toward it over 800 ms.
    // Writes made through OverlayColorUpdater therefore fade in instead of jumping.
    val overlayColor = remember { mutableStateOf(Color.Transparent) }
    val animatedOverlayColor = animateColorAsState(
        overlayColor.value,
        tween(durationMillis = 800),
        label = "EditedStickerOverlayColorAnimation"
    )
    // remember has no keys, so both holders are built once, when the screen enters composition,
    // and keep the arguments they first received. Treat the URLs, callbacks and flows passed to
    // StickersScreen as fixed for the screen's lifetime.
    val selectionHolder = remember {
        StickerSelectionHolder(
            overlayColor = animatedOverlayColor,
            onOverlayColorChange = OverlayColorUpdater(colorState = overlayColor)
        )
    }
    // The holder receives the State object from collectAsStateWithLifecycle rather than a snapshot
    // of its value. Lifecycle-aware collection pauses updates while the screen is below the
    // STARTED state.
    val stateHolder = remember {
        StickersStateHolder(
            resources = context.resources,
            density = density,
            coroutineScope = coroutineScope,
            state = collectedUiState,
            backgroundImageUrl = backgroundPlaceholderImageUrl,
            foregroundPlaceholderImageUrl = foregroundPlaceholderImageUrl,
            imageAspectRatioStateHolder = containerSize,
            editingStateHolder = selectionHolder,
            performAction = performAction,
            undo = undo,
            redo = redo,
            submitResult = submitResult,
            navigateUp = navigateUp
        )
    }
    // One value drives three choices: which top bar controls appear, which end button shows, and
    // whether the text field is composed.
    val editedText = stateHolder.getSelectedStickerText()
    ImageScreen(
        onNavigateBack = stateHolder::onNavigateBack,
        buttonPosition = if (editedText == null) ButtonPosition.AfterNavigationButton else ButtonPosition.CenterHorizontally,
        topBarActions = {
            if (editedText == null) {
                ActionButtons(stateHolder)
            } else {
                AlignAndFontRow(stateHolder)
            }
        },
        contentInTopBarEnd = {
            if (editedText == null) {
                // Save is offered only outside text-editing mode; Done replaces it while a
                // sticker's text is being edited.
                SaveButton(onClick = ClickCompleteFunction(stateHolder))
            }
            if (editedText != null) {
                // Done stays disabled while the text is empty. Typing "a" enables it, and deleting
                // back to "" disables it again, so an edit cannot be confirmed with no text.
                DoneButton(
                    enabled = editedText.text.isNotEmpty(),
                    onClick = ClickProceedFunction(stateHolder)
                )
            }
        },
        imageAreaContent = {
            ContentBox(stateHolder) {
                // ImageContainerContent returns a BoxScope extension that is invoked here with the
                // inner clipped Box from ContentBox as its receiver.
                ImageContainerContent(stateHolder)(this)
            }
            EditorColumn(stateHolder) { _ ->
                TextInputField(stateHolder)
            }
        },
        bottomBarContent = {
            TextToolbar(stateHolder) {
                TextToolbarButtons(stateHolder)
            }
        },
        floatingContent = {
            if (stateHolder.showDiscardDialog.value) {
                DiscardChangesDialog(
                    onConfirm = ConfirmDiscardChangesFunction(stateHolder),
                    onDismiss = DismissDiscardConfirmationFunction(stateHolder)
                )
            }
            if (stateHolder.showGenericErrorDialog.value) {
                GenericErrorDialog(onAcknowledge = AcknowledgeGenericErrorFunction(stateHolder))
            }
            if (stateHolder.pendingStickerZChange.value != null) {
                LayerOrderSheet(stateHolder)
            }
            ColorPickerDialog(
                expanded = stateHolder.showColorPicker,
                color = editedText?.textStyle?.color
                    ?: stateHolder.getStickerById(stateHolder.draggedStickerId.longValue)?.info?.textStyle?.color
                    ?: Color.Unspecified,
                onColorChanged = PickColorFunction(stateHolder)
            )
            if (stateHolder.showFontSheet.value) {
                FontOptionsSheet(stateHolder)
            }
            FadeInOutOverlay(isVisible = stateHolder.editingMode.value !is StickersStateHolder.StickersLayer.Editing)
        },
    )

    // The Unit key starts collection once and keeps it running while the screen is composed. An
    // exit effect goes straight to the caller, and an error effect only raises the error dialog
    // flag.
    LaunchedEffect(Unit) {
        effects.collect { effect ->
            when (effect) {
                is ScreenEffect.ExitWithResponse -> exitWithResponse(effect.response)
                is ScreenEffect.ShowGenericError -> stateHolder.showGenericErrorDialog.value = true
            }
        }
    }
}

/**
 * Connects the stateless screen to the Hilt view model: the view model's flows and methods become
 * the screen's state, effects and callbacks. The request supplies the two image URLs.
 */
@Composable
internal fun StickersScreen(
    viewModel: StickerEditorViewModel = hiltViewModel(),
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

    // Keyed on request, this runs on first composition and again whenever an unequal request
    // arrives. The clearRequest callback is passed on to the view model together with it.
    LaunchedEffect(request) {
        viewModel.setRequest(request, clearRequest)
    }
}

@Composable
internal fun TextToolbarButtons(stateHolder: StickersStateHolder) {
    // The Text button is shown as permanently selected and its click does nothing.
    ToolbarIconButton(
        imageVector = Icons.Filled.TextFields,
        label = stringResource(R.string.text),
        selected = true,
        onClick = {}
    )
    // The align icon follows the sticker matching draggedStickerId and falls back to Center when
    // no such sticker exists.
    ToolbarIconButton(
        imageVector = (stateHolder.getStickerById(stateHolder.draggedStickerId.longValue)?.info?.textStyle?.textAlign
            ?: TextAlign.Center).icon(),
        label = stringResource(R.string.align),
        onClick = ClickAlignFunction(stateHolder)
    )
    ToolbarIconButton(
        imageVector = Icons.Outlined.ColorLens,
        label = stringResource(R.string.color),
        onClick = ClickColorFunction(stateHolder)
    )
    ToolbarIconButton(
        imageVector = ImageVector.vectorResource(R.drawable.fonts),
        label = stringResource(R.string.font),
        onClick = ClickFontFunction(stateHolder)
    )
    ToolbarIconButton(
        imageVector = Icons.Filled.Add,
        label = stringResource(R.string.add_text),
        onClick = ClickAddTextStickerFunction(stateHolder)
    )
}

@Composable
internal fun TextToolbar(stateHolder: StickersStateHolder, content: @Composable RowScope.() -> Unit) {
    // The full-width toolbar row delegates its drawing to DrawColorWithContent, so its look can
    // follow the state holder.
    Row(
        modifier = Modifier.Companion.fillMaxWidth().drawWithContent(DrawColorWithContent(stateHolder)),
        content = content
    )
}

@Composable
internal fun EditorColumn(stateHolder: StickersStateHolder, content: @Composable ColumnScope.(TextStickerInfo) -> Unit) {
    // The column fills the image area and paints behind itself through DrawBehindColor. Its
    // content runs only while a sticker's text is being edited, so outside editing only the
    // painted background appears.
    Column(
        modifier = Modifier.Companion.fillMaxSize().drawBehind(DrawBehindColor(stateHolder))
    ) {
        val editedText = stateHolder.getSelectedStickerText()
        if (editedText != null) {
            content(editedText)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FontOptionsSheet(stateHolder: StickersStateHolder) {
    // The font sheet's content is built by FontOptionsSheetContent and invoked with the sheet's
    // own scope as receiver.
    ModalBottomSheet(
        onDismiss = DismissFontPickerRef(stateHolder),
        content = { FontOptionsSheetContent(stateHolder)(this) }
    )
}

@Composable
internal fun ContentBox(stateHolder: StickersStateHolder, content: @Composable BoxScope.() -> Unit) {
    // The outer box reports the full available size to StickerLayerSizeUpdater. The inner box
    // takes its size from the aspect-ratio holder, is centered, reports its resolved size
    // separately, and clips stickers dragged past its edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged(StickerLayerSizeUpdater(stateHolder)),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = stateHolder.imageAspectRatioStateHolder.sizeModifier()
                .onSizeChanged(LayerSizeResolvedFunction(stateHolder))
                .clipToBounds(),
            content = content
        )
    }
}

@Composable
internal fun StickerImage(
    imageUrl: String,
    placeholderMemoryCacheKey: String? = null,
    onSizeResolved: (IntSize) -> Unit = {}
) {
    // The image URL doubles as the memory cache key, so a later request for the same URL can be
    // served from memory. While it loads, placeholderMemoryCacheKey lets Coil show an image
    // already cached under that key. ContentScale.Fit keeps the whole image visible, and the
    // listener passes its size to onSizeResolved.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .memoryCacheKey(imageUrl)
            .placeholderMemoryCacheKey(placeholderMemoryCacheKey)
            .listener(DrawableSizeListener(onSizeResolved))
            .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
    )
}

@Composable
internal fun RowScope.ActionButtons(stateHolder: StickersStateHolder) {
    // The weighted spacer takes the free width, pushing the undo, redo, delete and relayer buttons
    // to the end of the row.
    Spacer(modifier = Modifier.Companion.weight(1f))
    UndoRedoButtons(
        enabledUndo = stateHolder.getLayerState().canUndo,
        enabledRedo = stateHolder.getLayerState().canRedo,
        onClickUndo = ClickUndoFunction(stateHolder),
        onClickRedo = ClickRedoFunction(stateHolder)
    )
    // Delete needs a sticker. Relayer needs two stickers, or one when a background layer exists
    // to move it to.
    IconButton(
        icon = Icons.Filled.Delete,
        contentDescription = stringResource(R.string.delete),
        enabled = stateHolder.hasStickers(),
        onClick = ClickDeleteFunction(stateHolder)
    )
    // With one sticker and no background layer, this button is disabled. It is enabled with one
    // sticker plus a background layer, or with two or more stickers whether or not a background
    // layer exists.
    IconButton(
        icon = Icons.Filled.Layers,
        contentDescription = stringResource(R.string.content_description_relayer),
        enabled = stateHolder.hasStickers() && (stateHolder.getLayerState().backgroundLayer != null || stateHolder.getStickerCount() >= 2),
        onClick = ReLayerClickFunction(stateHolder)
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LayerOrderSheet(stateHolder: StickersStateHolder) {
    // LayerOrderBottomSheetContent returns a scoped function that is invoked with the sheet's
    // scope as its receiver.
    ModalBottomSheet(
        onDismiss = DismissReLayeringMenuFunction(stateHolder),
        content = { with(LayerOrderBottomSheetContent(stateHolder)) { invoke() } }
    )
}

@Composable
internal fun RowScope.AlignAndFontRow(stateHolder: StickersStateHolder) {
    // This call throws if no sticker text is being edited; StickersScreen composes this row only
    // when that text is non-null.
    val selected = requireNotNull(stateHolder.getSelectedStickerText())
    Row(
        modifier = Modifier.Companion.weight(1f),
        horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)
    ) {
        IconButton(
            icon = selected.textStyle.textAlign.icon(),
            contentDescription = stringResource(R.string.align),
            onClick = ClickEditedStickerAlignFunction(stateHolder)
        )
        // The color button draws custom content from a shared lambda instead of a fixed icon.
        IconButtonWithContent(
            icon = ColorIconSingletons.colorIconLambda,
            contentDescription = stringResource(R.string.color),
            onClick = ClickEditedStickerColorFunction(stateHolder)
        )
        IconButton(
            icon = ImageVector.vectorResource(R.drawable.fonts),
            contentDescription = stringResource(R.string.font),
            onClick = ClickEditedStickerFontFunction(stateHolder)
        )
    }
}

@Composable
fun ColumnScope.TextInputField(stateHolder: StickersStateHolder) {
    // With no sticker text under edit, the function returns before emitting anything.
    val selected = stateHolder.getSelectedStickerText() ?: return
    val focusRequester = remember { FocusRequester() }
    // The 0.3 and 0.7 weights split the free height, placing the field about 30% of the way down
    // the column.
    Spacer(
        modifier = Modifier.Companion.weight(0.3f)
    )
    // The field uses the sticker's own text style and cursor color on a transparent background,
    // with no indicator line, so the typed text looks as it will on the sticker. Each change goes
    // to the state holder through UpdateStickerTextRef.
    TextField(
        value = selected.text,
        modifier = Modifier.Companion
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .focusRequester(focusRequester = focusRequester),
        onValueChange = UpdateStickerTextRef(stateHolder),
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

    // Focus is requested once, when the field enters composition, so typing can start without a
    // tap.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

@Composable
internal fun StickerOverlays(
    stickers: List<TextStickerEntry>,
    stateHolder: StickersStateHolder,
    enabled: Boolean
) {
    // The box draws the foreground bitmap through DrawForegroundBitmap, which also receives the
    // enabled flag. Each sticker entry becomes one TextSticker inside it.
    Box(Modifier.Companion.fillMaxSize().drawWithContent(DrawForegroundBitmap(stateHolder, enabled))) {
        // A sticker is drawn as selected when its id equals draggedStickerId, so at most one
        // sticker is selected at a time.
        stickers.forEach { sticker ->
            TextSticker(
                info = sticker.info,
                selected = stateHolder.draggedStickerId.longValue == sticker.id,
                getPosition = StickerColorProvider(stateHolder, sticker),
                onSelect = SelectStickerAction(stateHolder, sticker),
                onPositionUpdate = PlaceStickerAction(stateHolder, sticker),
                onPressRelease = ReleaseStickerFunction(stateHolder)
            )
        }
    }
}

/**
 * Maps only Left, Center and Right to icons. Any other TextAlign, such as Start, End, Justify or
 * Unspecified, throws IllegalStateException through error(), so sticker styles must keep to those
 * three values.
 */
@Composable
private fun TextAlign.icon(): ImageVector = when (this) {
    TextAlign.Left -> Icons.Filled.FormatAlignLeft
    TextAlign.Center -> Icons.Filled.FormatAlignCenter
    TextAlign.Right -> Icons.Filled.FormatAlignRight
    else -> error("Unexpected text align ${this}")
}
