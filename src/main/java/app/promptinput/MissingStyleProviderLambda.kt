package app.promptinput

import image.generation.model.ImageStyle2

/**
 * Lambda that throws when style picker is not provided.
 */
internal object MissingStyleProviderLambda : (List<ImageStyle2>) -> Unit {
    /**
     * Always throws IllegalStateException, so using styles without a real handler fails loudly.
     */
    override fun invoke(p1: List<ImageStyle2>) {
        error("Provide a valid StylePickerStateHolder to use styles")
    }
}
