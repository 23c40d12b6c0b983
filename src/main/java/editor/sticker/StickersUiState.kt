package editor.sticker

/**
 * The background layer may be null; the foreground layer always exists.
 */
internal data class StickersUiState(
  val backgroundLayer: StickersLayerState? = null,
  val foregroundLayer: StickersLayerState = StickersLayerState(),
  val canUndo: Boolean = false,
  val canRedo: Boolean = false,
)
