package app.promptinput

import prompts.AspectRatio

/**
 * No-op callback for image ratio selection.
 */
internal object NoOpInfoLambda : (AspectRatio) -> Unit {
    /**
     * Discards the chosen ratio; nothing is stored or reported.
     */
    override fun invoke(p1: AspectRatio) {}
}
