/*
 * A Boolean callback that ignores its value, passed to the plain switch.
 */
package app.ui.components

internal object ConsumeBooleanAction : Function1<Boolean, Unit> {
  override fun invoke(value: Boolean) {
    // Intentionally blank.
  }
}
