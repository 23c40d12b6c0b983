/*
 * Animates the history pager's scroll to the given page index.
 */
package image.session.ui

internal suspend inline fun selectItem(holder: ImageHistoryStateHolder, index: Int) = holder.imageAreaPagerState.animateScrollToPage(index)
