/*
 * Returns the image pager's current page each time it is called.
 */
package image.session.ui

internal class CurrentPageProvider(
    private val holder: ImageHistoryStateHolder,
) : () -> Int {
    override fun invoke(): Int {
        return holder.imageAreaPagerState.currentPage
    }
}
