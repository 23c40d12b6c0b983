/*
 * Cancellation handler that removes a still-queued task from the dispatcher's handler.
 */
package mainthread

public class CancelRemoveCallback(
    public val dispatcher: HandlerDispatcher,
    task: DispatchTask
) : (Throwable?) -> Unit {
    public val task: Runnable = task

    override fun invoke(cause: Throwable?) {
        dispatcher.handler.removeCallbacks(task)
    }
}
