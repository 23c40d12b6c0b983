package image.session.ui

/**
 * Passes index unchanged to the holder's pager state.
 */
internal suspend inline fun selectItem(holder: ImageSessionHistoryStateHolder, index: Int) = holder.imageAreaPagerState.g(index)
