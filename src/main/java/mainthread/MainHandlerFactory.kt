package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

public object MainHandlerFactory {
    public const val ZERO: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread dispatcher eagerly; a failure is swallowed and the result is not kept.
        kotlin.runCatching {
            HandlerDispatcher(createHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    @JvmStatic
    @VisibleForTesting
    public fun createHandler(looper: Looper): Handler {
        // API level 28 and up: create the handler through Handler.createAsync
        if (Build.VERSION.SDK_INT >= 28) {
            // Async handlers are not held back by synchronization barriers, unlike plain ones.
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
                    as Handler
        }

        // Below 28, looks up the (Looper, Callback, async flag) constructor.
        val ctor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // No such constructor: fall back to a plain handler
            return Handler(looper)
        }

        // No callback, and true requests async message delivery.
        return ctor.newInstance(looper, null, true)
    }
}
