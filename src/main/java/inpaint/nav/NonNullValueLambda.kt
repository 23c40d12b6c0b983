/*
 * Adapts a nullable provider into a non-null one, failing on null.
 */
package inpaint.nav

internal class NonNullValueLambda<T>(
    private val provider: () -> T?,
) : Function0<T> {
    override fun invoke(): T {
        return requireNotNull(provider())
    }
}
