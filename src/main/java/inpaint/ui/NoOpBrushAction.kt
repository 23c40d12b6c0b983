package inpaint.ui

/** No-op click for the primary button in brush mode. */
internal object NoOpBrushAction : () -> Unit {
  /**
   * A single object instance is passed each time, so the callback never changes identity.
   */
  override fun invoke() {}
}
