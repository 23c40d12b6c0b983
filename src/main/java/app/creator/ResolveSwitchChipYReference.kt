/*
 * Converts a pixel y position to dp using the state's density, then stores it.
 */
package app.creator

internal class ResolveSwitchChipYReference(private val receiver: PromptInputState) : (Float) -> Unit {
    override fun invoke(y: Float) {
        val dp =
            with(
                receiver.density,
            ) { y.toDp() }
        receiver.switchCategoryChipYState.value = dp
    }
}
