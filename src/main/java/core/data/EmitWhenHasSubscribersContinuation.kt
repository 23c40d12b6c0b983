package core.data

import flow.operators.z0_2

/**
 * store and upstreamValue are lateinit and throw if read before they are assigned.
 */
@Suppress("UNCHECKED_CAST")
private class EmitWhenHasSubscribersContinuation<T> {
    lateinit var store: z0_2<T>

    lateinit var upstreamValue: Any

    var result: Any? = null

    var label = 0
}
