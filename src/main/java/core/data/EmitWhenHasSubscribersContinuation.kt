/*
 * Groups mutable fields; store and upstreamValue must be assigned before any read.
 */
package core.data

import flow.operators.MutableEventFlow

@Suppress("UNCHECKED_CAST")
private class EmitWhenHasSubscribersContinuation<T> {
    lateinit var store: MutableEventFlow<T>

    lateinit var upstreamValue: Any

    var result: Any? = null

    var label = 0
}
