/*
 * A do-nothing () -> Unit action, shared through one Instance.
 */
package composables

class UnitActionHolder : () -> Unit {

    override fun invoke() {
    }

    companion object {
        val Instance = UnitActionHolder()
    }

}
