/*
 * Bridges a Task's completion into a suspended coroutine, mapping success, cancellation and
 * failure to resume, cancel and resumeWithException.
 */
package tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class TaskResumeListener<TResult>(
    private val continuation: CancellableContinuation<TResult>,
) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        val exception = task.exception
        when {
            // The exception is checked before cancellation, so a task with an exception always
            // resumes by throwing it.
            exception == null -> when {
                // Cancels with no cause.
                task.isCanceled -> continuation.cancel(cause = null)
                else -> continuation.resume(task.result)
            }
            else -> continuation.resumeWithException(exception)
        }
    }
}
