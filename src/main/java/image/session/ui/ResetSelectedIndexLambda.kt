/*
 * Moves the image pager to the first page at once, without animation.
 */
package image.session.ui

internal class ResetSelectedIndexLambda(
    private val holder: ImageHistoryStateHolder,
) {
    suspend operator fun invoke() {
        holder.imageAreaPagerState.scrollToPage(0)
    }
}
