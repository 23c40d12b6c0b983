/*
 * Private singleton function with no arguments that does nothing and returns Unit.
 */
package app.ui.compose

private object NoOpLambda : () -> Unit {
    override fun invoke() = Unit
}
