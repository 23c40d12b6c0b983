/*
 * Adapts a MutableStateValueReference into a function that writes a list into it.
 */
package app.ui.compose

class ListSetterReference(private val receiver: MutableStateValueReference) :
    Function1<List<Any>, Unit> {

    override fun invoke(items: List<Any>) {
        receiver.set(items)
    }
}
