/*
 * A shared no-op callback; invoking it changes no state.
 */
package app.background

internal object DoNothingAction : () -> Unit {
    override fun invoke() {
    }
}
