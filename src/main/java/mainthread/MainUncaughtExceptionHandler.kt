/*
 * Coroutine exception handler that works only below API level 28. There it forwards the exception
 * to the thread's uncaught-exception pre-handler, which it finds by reflection. On newer levels it
 * does nothing.
 */
package mainthread

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class MainUncaughtExceptionHandler : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
),
    CoroutineExceptionHandler {

    /**
     * Starts as this, which marks the lookup as not yet done. After the lookup it holds the found
     * Method or null.
     */
    @Volatile
    private var preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT < 28) {
            val method = (if (preHandler !== this) preHandler else {
                kotlin.runCatching {
                    Thread::class.java
                        .getDeclaredMethod("getUncaughtExceptionPreHandler")
                        .takeIf {
                            // Only a public static method is accepted, because it is invoked with
                            // a null receiver.
                            Modifier.isPublic(it.modifiers) &&
                                Modifier.isStatic(it.modifiers)
                        }
                }.getOrNull().also { preHandler = it }
            }) as? Method
            (method?.invoke(null) as? Thread.UncaughtExceptionHandler)
                ?.uncaughtException(
                    Thread.currentThread(),
                    exception
                )
        }
    }
}
