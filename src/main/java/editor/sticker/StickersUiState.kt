/*
 * Screen state with an optional background layer, a foreground layer, and undo and redo flags.
 */
package editor.sticker

data class StickersUiState(
  val backgroundLayer: StickersLayerState? = null,
  val foregroundLayer: StickersLayerState = StickersLayerState(),
  val canUndo: Boolean = false,
  val canRedo: Boolean = false,
)
