/*
 * A shared no-op function object for callbacks that need no action.
 */
package sticker.editor

object UnitLambda : () -> Unit {
    override fun invoke() {
    }
}
