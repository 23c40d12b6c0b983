/*
 * Supplies one thread pool, built lazily on the first getExecutor call and then reused, whose
 * threads are low-priority daemons with numbered names.
 */
package app.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadPoolExecutorProvider : ExecutorProvider {

    /**
     * The default lazy mode synchronizes, so racing first calls still build only one pool.
     */
    private val lazyExecutor by lazy(
        initializer = ExecutorInitializer,
    )

    override fun getExecutor(): ExecutorService = lazyExecutor

    private object ExecutorInitializer : () -> ExecutorService {
        /**
         * With four processors, the core size is 4 and the maximum is 9, and threads above the
         * core idle out after 60 seconds.
         */
        override fun invoke(): ExecutorService = ThreadPoolExecutor(
            2.coerceAtLeast(Runtime.getRuntime().availableProcessors()),
            2.coerceAtLeast(2 * Runtime.getRuntime().availableProcessors() + 1),
            60,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            PriorityThreadFactory(),
        )
    }

    private class PriorityThreadFactory : ThreadFactory {

        private val priority = Thread.MIN_PRIORITY
        private val daemon = true
        private val threadCount = AtomicInteger()

        override fun newThread(runnable: Runnable): Thread {
            // The counter starts at zero, so the first thread is named glaad-io-1 and the next
            // glaad-io-2.
            return Thread(runnable, "${"glaad-io"}-${threadCount.incrementAndGet()}")
                .apply { this.priority = this@PriorityThreadFactory.priority }
                .apply { isDaemon = daemon }
        }
    }
}
