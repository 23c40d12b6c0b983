/*
 * A stateless singleton () -> Unit; calling it has no effect and returns Unit.
 */
package promptinput

object NoOpClickAction : () -> Unit {
  override fun invoke() = Unit
}
