// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package referrer;

import android.content.Context;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Listener proxy for Samsung's referrer client: any callback ends the lookup with no referrer. */
public final class SamsungReferrerFetcher implements InvocationHandler {
    public static int logLevel = 0;

    public Object client;
    private final ReferrerResultHandler handler;

    public SamsungReferrerFetcher(Context context, ReferrerResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        handler.onResult(null);
        return null;
    }
}
