/*
 * Reads the owner's grid first visible item index and its scroll offset into a new
 * SessionsListPosition on every call.
 */
package app.preview

class PositionProvider(private val owner: PreviewGridState) :
    () -> PreviewGridState.SessionsListPosition {

    override fun invoke(): PreviewGridState.SessionsListPosition {
        return PreviewGridState.SessionsListPosition(
            firstVisibleIndex = owner.gridState.firstVisibleItemIndex,
            firstVisibleItemOffset = owner.gridState.firstVisibleItemScrollOffset
        )
    }


}
