package image.session.ui

/** An action that does nothing. */
internal object NoOpAction : () -> Unit {
    /**
     * One shared instance serves wherever a no-argument callback is required.
     */
    override fun invoke() {}
}
