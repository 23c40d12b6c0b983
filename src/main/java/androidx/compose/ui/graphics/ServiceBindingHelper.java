/*
 * Static forwards that create an empty window insets builder and bind a service with callbacks run
 * on a caller-given executor.
 */
package androidx.compose.ui.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public final class ServiceBindingHelper {

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static boolean bindServiceWithExecutor(
        Context context,
        Intent intent,
        ServiceConnection connection,
        int flags,
        Executor executor
    ) {
        // The platform argument order differs from this method's: flags and executor come before
        // the connection.
        return context.bindService(intent, flags, executor, connection);
    }
}
