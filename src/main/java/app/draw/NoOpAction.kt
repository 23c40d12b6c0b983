package app.draw

/**
 * A stateless singleton for places that need a () -> Unit that does nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
