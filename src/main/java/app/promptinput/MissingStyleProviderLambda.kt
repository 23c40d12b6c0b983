package app.promptinput

/**
 * Lambda that throws when style picker is not provided.
 */
internal object MissingStyleProviderLambda : (List<StylePickerItem>) -> Unit {
    /**
     * Always throws IllegalStateException, so using styles without a real handler fails loudly.
     */
    override fun invoke(p1: List<StylePickerItem>) {
        error("Provide a valid StylePickerStateHolder to use styles")
    }
}
