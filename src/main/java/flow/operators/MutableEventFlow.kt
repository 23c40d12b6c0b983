package flow.operators

interface MutableEventFlow<T> : EventFlow<T>, FlowCollector<T> {

    override suspend fun emit(value: T)

    fun tryEmit(value: T): Boolean

    val subscriptions: c9.y_2

    fun reset()
}
