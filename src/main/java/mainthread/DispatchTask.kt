/*
 * When run, resumes the held continuation with Unit directly on the current thread without
 * dispatching it again.
 */
package mainthread

import kotlinx.coroutines.CancellableContinuation

public class DispatchTask(
    public val dispatcher: CancellableContinuation<Unit>,
    public val context: HandlerDispatcher
) : Runnable {
    override fun run() = with(dispatcher) { this@DispatchTask.context.resumeUndispatched(Unit) }
}
