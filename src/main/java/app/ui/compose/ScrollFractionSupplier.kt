/*
 * Reports whether the tracked scroll is in progress, as a snapshotFlow source.
 */
package app.ui.compose

class ScrollFractionSupplier(val state: ScrollProgressState) : () -> Boolean {
    override fun invoke(): Boolean {
        return state.scrollState.isScrollInProgress
    }
}
