/*
 * Sealed base for main-thread coroutine dispatchers that also implement Delay. Its timeout
 * override only forwards to Delay's default invokeOnTimeout, so timed blocks use the library's
 * default delay mechanism.
 */
package mainthread

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
public sealed class MainDispatcher : MainCoroutineDispatcher(), Delay {
    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle = super<Delay>.invokeOnTimeout(timeMillis, block, context)
}
