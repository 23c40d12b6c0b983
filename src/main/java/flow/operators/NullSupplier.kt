/*
 * Function object that returns null on every call, for use wherever a supplier of an optional
 * value is expected.
 */
package flow.operators

object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
