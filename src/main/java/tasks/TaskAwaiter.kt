/*
 * Suspends until a Play Services Task finishes, then returns its result or throws its failure.
 */
package tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun <T> Task<T>.await(): T {
    // A task that has already completed is answered at once, with no listener registered.
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result
        } else {
            throw e
        }
    }

    // The listener resumes the coroutine on whichever thread completes the task, through
    // DirectExecutor.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, TaskResumeListener(cont))
    }
}
