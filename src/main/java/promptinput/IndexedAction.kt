/*
 * Binds a fixed index to a callback as a no-argument action.
 */
package promptinput

class IndexedAction(
    private val index: Int,
    private val onIndexSelected: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() = onIndexSelected(index)
}
