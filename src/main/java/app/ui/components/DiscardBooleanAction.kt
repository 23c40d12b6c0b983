/*
 * Ignores the Boolean it receives and serves as the checked-icon switch's toggle handler.
 */
package app.ui.components

internal object DiscardBooleanAction : Function1<Boolean, Unit> {
  override fun invoke(value: Boolean) {
    // Intentionally blank.
  }
}
