/*
 * Builds the drawing screen from a view model's state flow and one-off event flow.
 * DrawScreenContent bundles the sketch, container-size and brush-size holders with the UI state
 * into a DrawScreenState, and hands it to an image screen with undo/redo buttons, a done button, a
 * canvas, a toolbar and overlay dialogs. Effects keyed on parts of the UI state push the bitmap,
 * the stored paths and the brush settings into the sketch holder. A disposable effect reports path
 * changes back through savePaths. Events either pass a response to the caller or raise the error
 * dialog.
 */
package app.draw

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gesture
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.ColorLens
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.colorpicker.ConfirmDiscardDialog
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.GenericErrorDialog
import app.drawing.DrawUiEvent
import app.drawing.DrawUiState
import app.navbar.DoneSecondaryButton
import app.navbar.ImageScreen
import app.navbar.SheetContent
import app.navbar.UndoRedoButtons
import app.sketchbook.rememberBrushSizeStateHolder
import app.theme.WishCraftTheme
import app.draw.SubmitDrawUseCase.DrawRequest
import app.draw.SubmitDrawUseCase.DrawResponse
import app.ui.compose.rememberContainerSize
import app.ui.compose.withDpSizeCallback
import app.ui.demo.ToolbarIconButton
import coil.compose.AsyncImage
import imagecreator.colorpicker.ColorPickerDialog
import imagecreator.colorpicker.Sketchbook
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.rememberSketchState
import kotlinx.coroutines.flow.Flow
import net.solbeno.glaad.R

/**
 * The caller supplies the request and the navigation callbacks, and the view model comes from Hilt
 * unless one is passed in.
 */
@Composable
fun DrawScreen(
    request: DrawRequest,
    viewModel: DrawViewModel = hiltViewModel(),
    exitWithResponse: (DrawResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
    clearRequest: () -> Unit,
) {
    // Until the state flow first emits, the content sees a DrawUiState whose only value taken from
    // the request is the background image uri. The collection pauses while the lifecycle is below
    // the started state.
    DrawScreenContent(
        uiState =
            viewModel.saveChannel.collectAsStateWithLifecycle(
                initialValue =
                    DrawUiState(
                        imagePlaceholderUri = request.backgroundImageUri,
                    ),
            ).value,
        events = viewModel.resultChannel,
        savePaths = viewModel::savePaths,
        submitResult = viewModel::submitResult,
        exitWithResponse = exitWithResponse,
        navigateUp = navigateUp,
    )

    // This runs after the first composition and runs again with each new request, so the content
    // is already showing the initial state when initWith starts.
    LaunchedEffect(request) {
        viewModel.initWith(request, clearRequest)
    }
}

@Composable
fun DrawScreenContent(
    uiState: DrawUiState,
    events: Flow<DrawUiEvent>,
    savePaths: (SketchPaths) -> Unit,
    submitResult: (Bitmap, SketchPaths) -> Unit,
    exitWithResponse: (DrawResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
) {
    val aspectStateHolder = rememberContainerSize()
    val drawStateHolder = rememberSketchState()
    val brushSizeStateHolder =
        rememberBrushSizeStateHolder(
            sketchbookController = drawStateHolder,
            range = 8f..72f,
            sizeMapped = 0.3f,
        )
    // This uses plain remember, so it goes back to false after a configuration change, unlike the
    // two saveable states below.
    val isAspectPickerVisible = remember { mutableStateOf(false) }
    // Starts black and is kept across configuration changes.
    val brushSize = rememberSaveable(init = DefaultBrushColorStateFactory)
    // Starts from DefaultBooleanStateFactory and is kept across configuration changes.
    val isBrushPickerVisible = rememberSaveable(init = DefaultBooleanStateFactory)
    // Any key that differs by equals from the previous composition builds a new DrawScreenState.
    // Each new uiState value therefore gives a fresh state object, which lets the canvas, toolbar
    // and dialogs read the current UI state through it.
    val screenState =
        remember(drawStateHolder, aspectStateHolder, brushSizeStateHolder, uiState) {
            DrawScreenState(
                uiState = uiState,
                aspectStateHolder = aspectStateHolder,
                brushSizeStateHolder = brushSizeStateHolder,
                drawStateHolder = drawStateHolder,
                brushSize = brushSize,
                isBrushPickerVisible = isBrushPickerVisible,
                submitResult = submitResult,
                navigateUp = navigateUp,
                isShowingGenericErrorState = isAspectPickerVisible,
            )
        }
    // Restarts whenever the holders or uiState.image change, so a new bitmap from the view model
    // is applied to the sketch holder together with the container size.
    LaunchedEffect(aspectStateHolder, drawStateHolder, uiState.image) {
        DrawStateHolderBitmapEffect(
            drawStateHolder = drawStateHolder,
            uiState = uiState,
            aspectStateHolder = aspectStateHolder,
        )
    }

    // Restarts only when uiState.paths changes, so other state updates do not reapply the stored
    // paths.
    LaunchedEffect(drawStateHolder, uiState.paths) {
        ApplyPathsEffect(drawStateHolder = drawStateHolder, uiState = uiState)
    }

    // Restarts on every change of the saved int value or the picker flag, so both are pushed to
    // the sketch holder again.
    LaunchedEffect(drawStateHolder, brushSize.intValue, isBrushPickerVisible.value) {
        BrushColorEffect(
            drawStateHolder = drawStateHolder,
            brushSize = brushSize,
            isBrushPickerVisible = isBrushPickerVisible,
        )
    }

    // DisposeEffectFactory returns a function of the DisposableEffectScope. Calling it here makes
    // its result the effect's dispose result, and it is set up again whenever drawStateHolder
    // changes.
    DisposableEffect(drawStateHolder) {
        DisposeEffectFactory(onPathsChanged = savePaths, drawStateHolder = drawStateHolder)(this)
    }

    // Navigating back only sets isSubmitting, so the discard dialog opens instead of the screen
    // leaving right away.
    ImageScreen(
        onNavigateBack = { screenState.isSubmitting.value = true },
        topBarActions = {
            UndoRedoButtons(
                enabledUndo = screenState.drawStateHolder.canUndoState.value,
                enabledRedo = screenState.drawStateHolder.canRedoState.value,
                onClickUndo = UndoClickAction(screenState),
                onClickRedo = RedoClickAction(screenState),
            )
        },
        contentInTopBarEnd = { DoneSecondaryButton(onClick = SubmitClickAction(screenState)) },
        imageAreaContent = { DrawCanvas(screenState) },
        bottomBarContent = { DrawToolbar(screenState) },
        floatingContent = {
            FadeInOutOverlay(isVisible = screenState.uiState.isLoading)
            ColorPickerDialog(
                sketchState = screenState.drawStateHolder,
                expanded = screenState.isAspectPickerVisible,
                color = screenState.drawStateHolder.brushColorState.value,
                onColorChanged = ColorPickedAction(screenState),
            )
            SheetContent(screenState.brushSizeStateHolder)
            if (screenState.isSubmitting.value) {
                // Stays on screen for as long as isSubmitting is true, and its confirm and dismiss
                // actions are built from the current screen state.
                ConfirmDiscardDialog(
                    onConfirm = ExitConfirmAction(screenState),
                    onDismiss = DismissExitDialogAction(screenState),
                )
            }

            if (screenState.isShowingGenericErrorState.value) {
                GenericErrorDialog(AcknowledgeErrorAction(screenState))
            }
        },
    )

    // One-off events from the view model: leave the screen or show the error dialog.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collection lasts for the whole time the content is in composition.
        // Event types other than the two checked here are ignored.
        events.collect { event ->
            if (event is DrawUiEvent.ReturnResponse) {
                exitWithResponse(event.response)
            } else if (event is DrawUiEvent.ShowGenericError) {
                screenState.isShowingGenericErrorState.value = true
            }
        }
    }
}

@Composable
internal fun DrawToolbar(state: DrawScreenState) {
    // The draw button is always shown as selected, and clicking it does nothing.
    ToolbarIconButton(
        imageVector = Icons.Filled.Gesture,
        label = stringResource(R.string.draw),
        selected = true,
        onClick = NoOpAction,
    )
    ToolbarIconButton(
        imageVector = Icons.Outlined.Circle,
        label = stringResource(R.string.brush_size),
        onClick = BrushSizeClickAction(state),
    )
    // The eraser is enabled only while the sketch holder reports something to undo, and it shows
    // as selected while isBrushPickerVisible is true.
    ToolbarIconButton(
        imageVector = ImageVector.vectorResource(R.drawable.ink_eraser),
        label = stringResource(R.string.eraser),
        enabled = state.drawStateHolder.canUndoState.value,
        selected = state.isBrushPickerVisible.value,
        onClick = EraserClickAction(state),
    )
    ToolbarIconButton(
        imageVector = Icons.Outlined.ColorLens,
        label = stringResource(R.string.colors),
        onClick = ColorPickerClickAction(state),
    )
}

@Composable
internal fun DrawCanvas(state: DrawScreenState) {
    val maxSizeModifier = Modifier.fillMaxSize()
    // The box fills the image area and passes its size in dp to ImageAreaSizeChangedAction
    // whenever that size changes.
    Box(
        modifier =
            maxSizeModifier.withDpSizeCallback(
                block = ImageAreaSizeChangedAction(state),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Composed before the sketchbook, so the loaded background image lies underneath the
        // drawing. The Crop scale fills the box, and with a null uri no image appears.
        AsyncImage(
            model = state.uiState.imagePlaceholderUri,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = maxSizeModifier,
        )
        // Without a background image the sketch gets a dim surface color; with one it stays
        // transparent so the image shows through.
        val backgroundColor = if (state.uiState.imagePlaceholderUri == null) {
            WishCraftTheme.colors.surfaceBlackDim
        } else {
            Color.Transparent
        }
        // The sketch keeps the container-derived size once the UI state holds an image and fills
        // the box otherwise. The same background color is also passed as strokeColor.
        Sketchbook(
            modifier =
                (if (state.uiState.image != null) state.aspectStateHolder.sizeModifier() else maxSizeModifier)
                    .background(backgroundColor, shape = RectangleShape),
            controller = state.drawStateHolder,
            bitmap = state.drawStateHolder.previousBitmap,
            strokeColor = backgroundColor,
        )
    }
}
