/*
 * Abstraction that hands callers an ExecutorService for background work.
 */
package app.executor

import java.util.concurrent.ExecutorService

interface ExecutorProvider {
    fun getExecutor(): ExecutorService
}
