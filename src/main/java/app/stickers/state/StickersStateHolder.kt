/*
 * Holds the state of a text-sticker editor over an optional background layer and a foreground
 * layer: sheet and dialog flags, the editing mode, z-order move flags, and the selection, which
 * lives in a shared StickerSelectionHolder. Sticker data is read from the passed-in
 * StickersUiState and never written here, while actions, undo, redo, result submission and
 * navigation go out through callbacks supplied by the caller. On construction it selects a new
 * default sticker when no layer has one. It then feeds combined updates of the UI state,
 * pendingStickerZChange and selectedFontStyle through StickersLayersFlow to LayersFlowCollector.
 */
package app.stickers.state

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.sticker.StickerPosition
import app.sticker.TextStickerInfo
import app.ui.compose.ContainerSizeState
import editor.sticker.FontOption
import editor.sticker.StickerAction
import editor.sticker.StickerZ
import editor.sticker.StickersUiState
import editor.sticker.TextStickerEntry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import net.solbeno.glaad.R
import java.util.Random

class StickersStateHolder(
    private val resources: Resources,
    private val density: Density,
    coroutineScope: CoroutineScope,
    state: State<StickersUiState>,
    backgroundImageUrl: String?,
    val foregroundPlaceholderImageUrl: String,
    val imageAspectRatioStateHolder: ContainerSizeState,
    val editingStateHolder: StickerSelectionHolder,
    val performAction: (StickerAction) -> Unit,
    val undo: () -> Unit,
    val redo: () -> Unit,
    val submitResult: (backgroundBitmapDeferred: Deferred<Bitmap>?, foregroundBitmapDeferred: Deferred<Bitmap>) -> Unit,
    val navigateUp: (savingChanges: Boolean) -> Unit,
) {

    private val stickersState: State<StickersUiState> = state
    val showColorPicker = mutableStateOf(false)
    /**
     * Builds the list of font choices lazily, so Resources.getFont loads the bundled font files
     * only on first access; the Roboto entry carries no typeface.
     */
    val stickersLayers by lazy {
        listOf(
            FontOption(label = "Roboto", typeface = null),
            FontOption(label = "Oswald", typeface = resources.getFont(R.font.oswald)),
            FontOption(label = "Bodoni", typeface = resources.getFont(R.font.bodoni72)),
            FontOption(label = "Brush Script", typeface = resources.getFont(R.font.brush_script_mt)),
        )
    }
    val random = Random()
    var nextStickerId = IntSize.Zero
    /**
     * Set by selectSticker to the id of each sticker it selects; it stays 0 until then and is left
     * unchanged when the selection is cleared.
     */
    val draggedStickerId = mutableLongStateOf(0L)

    // Pending text style change, applied to the matching sticker when the layers are collected
    val selectedFontStyle = mutableStateOf<FontStyledStickerInfo?>(null)

    val draggedSticker = mutableStateOf<DraggedStickerInfo?>(null)

    /**
     * Read by the combined flow in init; StickersLayersFlow applies whatever change is stored here
     * to the layers.
     */
    val pendingStickerZChange = mutableStateOf<StickerAction.ChangeStickerZ?>(null)

    /**
     * Modes of the screen; DrawingLayerStickers carries the deferreds that receive each rendered
     * layer bitmap, plus the bitmap and canvas being drawn into. Its background deferred is
     * nullable, like the background argument of submitResult.
     */
    sealed interface StickersLayer {
        data object Editing : StickersLayer
        data object Saving : StickersLayer
        data class DrawingLayerStickers(
            val backgroundBitmapDeferred: CompletableDeferred<Bitmap>?,
            val foregroundBitmapDeferred: CompletableDeferred<Bitmap>,
            val isDrawingForegroundLayer: Boolean,
            val bitmap: Bitmap,
            val canvas: Canvas,
        ) : StickersLayer
    }

    val editingMode = mutableStateOf<StickersLayer>(StickersLayer.Editing)
    val showFontSheet = mutableStateOf(false)
    val showDiscardDialog = mutableStateOf(false)
    val showGenericErrorDialog = mutableStateOf(false)
    val canMoveStickerForward = mutableStateOf(false)
    val canMoveStickerBackward = mutableStateOf(false)
    /**
     * The background layer comes first and exists only when backgroundImageUrl is non-null; the
     * foreground layer is always last and is the image size source, so a null URL gives one layer
     * and any other URL gives two.
     */
    val layers = mutableStateOf(
        listOfNotNull(
            backgroundImageUrl?.let {
                StickersUiLayer(
                    isForeground = false,
                    imageUrl = it,
                    placeholderImageUrl = it,
                    isImageSizeSource = false,
                    stickers = listOf()
                )
            },
            StickersUiLayer(
                isForeground = true,
                imageUrl = foregroundPlaceholderImageUrl,
                placeholderImageUrl = foregroundPlaceholderImageUrl,
                isImageSizeSource = true,
                stickers = listOf()
            )
        )
    )

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below random,
     * stickersState and the other properties that createDefaultSticker, hasStickers and the flows
     * read.
     */
    init {
        if (!hasStickers()) {
            selectSticker(createDefaultSticker())
        }
        // combine waits for a first value from all three flows, then emits again whenever any of
        // them changes; snapshotFlow emits only when the read value differs from its previous one.
        // Collection lasts as long as coroutineScope.
        coroutineScope.launch {
            combine(
                snapshotFlow { stickersState.value },
                snapshotFlow { pendingStickerZChange.value },
                snapshotFlow { selectedFontStyle.value },
            ) { layersState, changeStickerZ, fontStyledStickerInfo ->
                Triple(layersState, changeStickerZ, fontStyledStickerInfo)
            }.collect(
                StickersLayersFlow(
                    LayersFlowCollector(
                        LayerUiMapper(this@StickersStateHolder),
                        this@StickersStateHolder
                    ),
                    this@StickersStateHolder
                )
            )
        }
    }

    data class StickersUiLayer(
        val isForeground: Boolean,
        val imageUrl: String,
        val placeholderImageUrl: String?,
        val stickers: List<TextStickerEntry>,
        val isImageSizeSource: Boolean
    )

    data class DraggedStickerInfo(
        val id: Long,
        val position: StickerPosition,
    )

    companion object {
        /**
         * Builds a new list of the same size in which every sticker whose id equals styleInfo.id
         * gets the new text style and every other sticker is reused as is, so with no match the
         * result equals the source.
         */
        internal fun updateFontStyledStickers(
            holder: StickersStateHolder,
            sourceStickers: List<TextStickerEntry>,
            styleInfo: FontStyledStickerInfo
        ): ArrayList<TextStickerEntry> {
            return sourceStickers.mapTo(ArrayList(sourceStickers.size)) { sticker ->
                if (sticker.id == styleInfo.id) {
                    sticker.copy(info = sticker.info.copy(textStyle = styleInfo.textStyle))
                } else {
                    sticker
                }
            }
        }

        // Cycles the text alignment: Left -> Center -> Right -> Left.
        internal fun resolveTextAlign(textStyle: TextStyle): TextStyle {
            // Any alignment outside these three, such as Start, End or Justify, makes error throw
            // IllegalStateException; createDefaultSticker starts stickers at Center, which is
            // inside the cycle.
            val resolvedTextAlign = when {
                textStyle.textAlign == TextAlign.Left -> TextAlign.Center
                textStyle.textAlign == TextAlign.Center -> TextAlign.Right
                textStyle.textAlign == TextAlign.Right -> TextAlign.Left
                else -> error("Unexpected text align ${textStyle.textAlign}")
            }
            return textStyle.copy(textAlign = resolvedTextAlign)
        }
    }

    data class FontStyledStickerInfo(
        val id: Long,
        val textStyle: TextStyle,
    )

    fun getSelectedStickerText(): TextStickerInfo? = editingStateHolder.getSelectedSticker()?.info

    fun getStickerById(stickerId: Long): TextStickerEntry? {
        return findStickerWithLocation(stickerId)?.first
    }

    /**
     * A missing background layer counts as zero, so three foreground stickers and no background
     * give 3.
     */
    fun getStickerCount(): Int {
        val backgroundStickers = getLayerState()
            .backgroundLayer?.stickers?.size ?: 0
        val foregroundStickers = getLayerState().foregroundLayer.stickers.size
        return foregroundStickers + backgroundStickers
    }

    /**
     * Scans the background layer before the foreground and returns the first match, so an id
     * present in both resolves to the background. The foreground is told apart by identity with
     * foregroundLayer: an id at index 2 of the foreground yields StickerZ(isLayerForeground =
     * true, indexInLayer = 2). Returns null when no layer holds the id.
     */
    fun findStickerWithLocation(stickerId: Long): Pair<TextStickerEntry, StickerZ>? {
        val currentState = getLayerState()
        listOfNotNull(currentState.backgroundLayer, currentState.foregroundLayer).forEach { layer ->
            val index = layer.stickers.indexOfFirst { it.id == stickerId }
            if (index >= 0) {
                val stickerZ = StickerZ(
                    isLayerForeground = layer === currentState.foregroundLayer,
                    indexInLayer = index
                )
                return layer.stickers[index] to stickerZ
            }
        }
        return null
    }

    fun getLayerState() = stickersState.value

    /**
     * The id comes from java.util.Random.nextLong, and the 36dp font size is converted to sp with
     * the holder's density.
     */
    fun createDefaultSticker(): TextStickerEntry {
        return TextStickerEntry(
            id = random.nextLong(),
            info = TextStickerInfo(
                text = "",
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = with(density) { 36.dp.toSp() },
                    textAlign = TextAlign.Center
                ),
            ),
            position = StickerPosition(0.5f, 0.5f, 0f, 1f)
        )
    }

    /**
     * Selecting a sticker sets the overlay to black at 0.8 alpha and records its id as
     * draggedStickerId; passing null clears the selection and makes the overlay transparent.
     */
    fun selectSticker(sticker: TextStickerEntry?) {
        editingStateHolder.selectedStickerState.value = sticker
        editingStateHolder.onOverlayColorChange(
            if (sticker == null) Color.Transparent else Color.Black.copy(
                alpha = 0.8f
            )
        )
        sticker?.also {
            draggedStickerId.longValue = it.id
        }

    }

    /**
     * Back leaves text editing first; with edits to undo, the discard dialog (showDiscardDialog) is shown;
     * otherwise the screen is left at once.
     */
    fun onNavigateBack() {
        // The checks run in this order, so a selected sticker is deselected even when undo is
        // available; leaving directly passes true as savingChanges.
        when {
            editingStateHolder.hasSelectedSticker() -> selectSticker(null)
            getLayerState().canUndo -> showDiscardDialog.value = true
            else -> navigateUp(true)
        }
    }

    /**
     * A null background layer counts as empty through isNullOrEmpty.
     */
    fun hasStickers(): Boolean {
        val currentState = getLayerState()
        return !currentState.backgroundLayer?.stickers.isNullOrEmpty() ||
                currentState.foregroundLayer.stickers.isNotEmpty()
    }
}
