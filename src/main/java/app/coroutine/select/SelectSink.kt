/*
 * Contract for something that can be resumed with a select result, with an optional coroutine
 * context.
 */
package app.coroutine.select

import kotlin.coroutines.CoroutineContext

interface SelectSink<R> {
    val context: CoroutineContext?

    fun tryResume(internalResult: Any?, onCancellation: Any?): Boolean}
