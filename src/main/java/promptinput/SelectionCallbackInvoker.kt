/*
 * Function object that calls onSelected with its fixed aspect ratio.
 */
package promptinput

import prompts.AspectRatio

class SelectionCallbackInvoker(
    private val onSelected: (AspectRatio) -> Unit,
    private val selectedItem: AspectRatio
) : () -> Unit {
    override fun invoke() {
        onSelected(selectedItem)
    }
}
