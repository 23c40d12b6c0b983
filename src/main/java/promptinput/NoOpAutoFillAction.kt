/*
 * A singleton no-argument function whose invocation does nothing and returns Unit.
 */
package promptinput

object NoOpAutoFillAction : () -> Unit {
  override fun invoke() = Unit
}
