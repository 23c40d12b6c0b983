package flow.operators

// The flow types these operators and their callers name: kotlinx.coroutines' own.
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
