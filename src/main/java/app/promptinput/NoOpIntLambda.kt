/*
 * Int callback that discards its value and has no effect.
 */
package app.promptinput

internal object NoOpIntLambda : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
