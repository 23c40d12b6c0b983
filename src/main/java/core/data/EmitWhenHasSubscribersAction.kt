/*
 * Holds a counter; invoking it reports whether the count is above zero.
 */
package core.data

private class EmitWhenHasSubscribersAction {
    var count = 0

    operator fun invoke() = count > 0
}
