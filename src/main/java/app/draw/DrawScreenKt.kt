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
import app.navbar.ImageScreenMode
import app.navbar.SheetContent
import app.navbar.UndoRedoButtons
import app.sketchbook.rememberBrushSizeStateHolder
import app.theme.ProvideTheme
import app.ui.compose.rememberContainerSize
import app.ui.compose.withDpSizeCallback
import app.ui.demo.IconButton
import coil.compose.AsyncImage
import imagecreator.colorpicker.ColorPickerDialog
import imagecreator.colorpicker.Sketchbook
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.rememberSketchState
import kotlinx.coroutines.flow.Flow
import net.solbeno.glaad.R

@Composable
fun DrawScreen(
    request: DrawRequest,
    viewModel: DrawViewModel = hiltViewModel(),
    exitWithResponse: (DrawResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
    clearRequest: () -> Unit,
) {
    // Until the first emission, the placeholder from the request is shown, so the background image
    // appears before the view model has loaded anything.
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

    // Re-runs initWith only when a different request arrives. Recomposition with the same request
    // does not reinitialise the view model.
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
            sketchState = drawStateHolder,
            brushSizeRange = 8f..72f,
            alphaRange = 0.3f,
        )
    // Plain remember, so this flag resets on configuration change. The two flags below use
    // rememberSaveable and survive it.
    val isAspectPickerVisible = remember { mutableStateOf(false) }
    // Starts at 0 and is kept across configuration changes.
    val brushSize = rememberSaveable { mutableIntStateOf(0) }
    val isBrushPickerVisible = rememberSaveable { mutableStateOf(false) }
    // Keyed on uiState, so a new DrawScreenState is built on every state emission. The picker
    // flags and brush size are remembered outside it, so they survive that rebuild.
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
                isAspectPickerVisible = isAspectPickerVisible,
            )
        }
    // Restarts when a new image arrives, so the bitmap and the aspect size follow uiState.image.
    LaunchedEffect(aspectStateHolder, drawStateHolder, uiState.image) {
        DrawStateHolderBitmapEffect(
            drawStateHolder = drawStateHolder,
            uiState = uiState,
            aspectStateHolder = aspectStateHolder,
        )
    }

    // Keyed on uiState.paths, so other state changes do not reapply the stored paths.
    LaunchedEffect(drawStateHolder, uiState.paths) {
        ApplyPathsEffect(drawStateHolder = drawStateHolder, uiState = uiState)
    }

    // Restarts whenever the brush size or the picker visibility changes.
    LaunchedEffect(drawStateHolder, brushSize.intValue, isBrushPickerVisible.value) {
        BrushColorEffect(
            drawStateHolder = drawStateHolder,
            brushSize = brushSize,
            isBrushPickerVisible = isBrushPickerVisible,
        )
    }

    // Keyed only on drawStateHolder, so the savePaths handler is registered once per sketch state
    // rather than on each recomposition.
    DisposableEffect(drawStateHolder) {
        DisposeEffectFactory(savePaths = savePaths, drawStateHolder = drawStateHolder)
    }

    // Back does not leave the screen directly. It sets isSubmitting, which opens the discard
    // confirmation below.
    ImageScreen(
        onNavigateBack = { screenState.isSubmitting.value = true },
        mode = ImageScreenMode.Draw,
        leftActions = {
            UndoRedoButtons(
                canUndo = screenState.drawStateHolder.canUndo.value,
                canRedo = screenState.drawStateHolder.canRedo.value,
                undo = UndoClickAction(screenState),
                redo = RedoClickAction(screenState),
            )
        },
        rightActions = { DoneSecondaryButton(onClick = SubmitClickAction(screenState)) },
        content = { DrawCanvas(screenState) },
        bottomBar = { DrawToolbar(screenState) },
        overlay = {
            FadeInOutOverlay(visible = screenState.uiState.isLoading)
            ColorPickerDialog(
                stateHolder = screenState.drawStateHolder,
                isVisible = screenState.isAspectPickerVisible,
                state = screenState.drawStateHolder.brushColorState.value,
                onClick = ColorPickedAction(screenState),
            )
            SheetContent(screenState.brushSizeStateHolder)
            if (screenState.isSubmitting.value) {
                ConfirmDiscardDialog(
                    exit = ExitConfirmAction(screenState),
                    cancel = DismissExitDialogAction(screenState),
                )
            }

            if (screenState.isShowingGenericError.value) {
                GenericErrorDialog(AcknowledgeErrorAction(screenState))
            }
        },
    )

    // One-off events from the view model: leave the screen or show the error dialog.
    LaunchedEffect(Unit) {
        // Keyed on Unit in the enclosing effect, so this single collector runs for as long as the
        // screen stays in composition.
        events.collect { event ->
            if (event is DrawUiEvent.Exit) {
                exitWithResponse(event.response)
            } else if (event is DrawUiEvent.ShowGenericError) {
                screenState.isShowingGenericError.value = true
            }
        }
    }
}

@Composable
fun DrawToolbar(state: DrawScreenState) {
    // Draw is the only mode with a fixed selection, so tapping it does nothing.
    IconButton(
        icon = Icons.Filled.Gesture,
        contentDescription = stringResource(R.string.draw),
        isSelected = true,
        onClick = NoOpAction.INSTANCE,
    )
    IconButton(
        icon = Icons.Outlined.Circle,
        contentDescription = stringResource(R.string.brush_size),
        onClick = BrushSizeClickAction(state),
    )
    // Enabled only while there is something to undo.
    IconButton(
        icon = ImageVector.vectorResource(R.drawable.ink_eraser),
        contentDescription = stringResource(R.string.eraser),
        enabled = state.drawStateHolder.canUndo.value,
        isSelected = state.isEraseMode.value,
        onClick = EraserClickAction(state),
    )
    IconButton(
        icon = Icons.Outlined.ColorLens,
        contentDescription = stringResource(R.string.colors),
        onClick = ColorPickerClickAction(state),
    )
}

@Composable
fun DrawCanvas(state: DrawScreenState) {
    val maxSizeModifier = Modifier.fillMaxSize()
    Box(
        modifier =
            maxSizeModifier.withDpSizeCallback(
                onSizeChanged = ImageAreaSizeChangedAction(state),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Crop fills the whole area, trimming the image edges instead of letterboxing.
        AsyncImage(
            model = state.uiState.imagePlaceholderUri,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = maxSizeModifier,
        )
        // With no placeholder image, a dim surface gives the canvas a background. Otherwise the
        // canvas stays transparent so the placeholder shows through.
        val backgroundColor = if (state.uiState.imagePlaceholderUri == null) {
            ProvideTheme.current.surfaceBlackDim
        } else {
            Color.Transparent
        }
        // Once an image is loaded, the canvas takes the aspect-based size. Before that, it fills
        // the box.
        Sketchbook(
            modifier =
                (if (state.uiState.image != null) state.aspectStateHolder.sizeModifier() else maxSizeModifier)
                    .background(backgroundColor, shape = RectangleShape),
            sketchState = state.drawStateHolder,
            previousBitmap = state.drawStateHolder.previousBitmap,
        )
    }
}
