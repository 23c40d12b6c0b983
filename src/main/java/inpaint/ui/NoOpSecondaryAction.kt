package inpaint.ui

/** No-op click callback. */
internal object NoOpSecondaryAction : () -> Unit {
  /**
   * A single shared instance; invoking it changes no state.
   */
  override fun invoke() {}
}
