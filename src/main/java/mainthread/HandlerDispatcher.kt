/*
 * A coroutine dispatcher that posts blocks and delayed resumes to an Android Handler. Its
 * immediate twin skips posting when already running on that handler's looper.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation

/**
 * The main-thread dispatcher that [MainHandlerFactory] builds: runs blocks on [handler]'s looper.
 */
public class HandlerDispatcher(
    public val handler: Handler,
    private val invokeImmediately: Boolean = false
) : MainDispatcher() {
    /**
     * Made once at construction; the immediate instance returns itself, so the chain stops after
     * one step.
     */
    override val immediate: HandlerDispatcher =
        if (invokeImmediately) this else HandlerDispatcher(handler, true)

    /**
     * The plain dispatcher always posts. The immediate one posts only when called off the
     * handler's looper, including from a thread with no looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val task = DispatchTask(continuation, this)
        // Capped at half of Long.MAX_VALUE, so the handler's uptime plus the delay can't overflow.
        handler.postDelayed(task, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        // Cancelling the continuation takes the pending task back off the handler.
        continuation.invokeOnCancellation(CancelRemoveCallback(this, task))
    }
}
