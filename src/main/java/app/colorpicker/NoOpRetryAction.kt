package app.colorpicker

/**
 * Stateless singleton; every reference points at the same instance.
 */
internal object NoOpRetryAction : () -> Unit {
    override fun invoke() {
        // Does nothing; passed as the retry dialog's positive-button action.
    }
}
