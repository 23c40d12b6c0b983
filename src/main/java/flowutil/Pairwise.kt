package flowutil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Each value with the one before it, as (previous, current); the first value only opens the first pair. */
fun <T> Flow<T>.pairwise(): Flow<Pair<T, T>> = flow {
    var previous: Any? = NONE
    collect { value ->
        @Suppress("UNCHECKED_CAST")
        if (previous !== NONE) emit(Pair(previous as T, value))
        previous = value
    }
}

private val NONE = Any()
