package inpaint.ui

/** No-op click for the primary button outside brush mode. */
internal object NoOpInpaintAction : () -> Unit {
  /**
   * A single object instance is passed each time, so the callback never changes identity.
   */
  override fun invoke() {}
}
