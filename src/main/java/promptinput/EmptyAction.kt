package promptinput

/**
 * A shared callback that does nothing when invoked.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
