/*
 * One shared callback that does nothing, used as the default completion handler.
 */
package welvivia

internal class NoOpCallback private constructor() : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val Instance = NoOpCallback()
    }
}
