package app.navbar

// Action that does nothing when invoked.
internal object NoOpAction : () -> Unit {
    /**
     * One shared instance for callbacks that must be supplied but should do nothing.
     */
    override fun invoke() = Unit
}
