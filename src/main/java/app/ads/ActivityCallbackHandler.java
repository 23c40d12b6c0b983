/*
 * Turns proxied activity lifecycle callbacks into timed tasks for the session tracker, which the
 * constructor switches on. On resume it posts a ResumeTask, and on pause it first flushes the
 * shared BatchSender, if one exists, then posts a PauseTask. Both carry the current wall-clock
 * time and run on the tracker host's dispatcher.
 */
package app.ads;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ActivityCallbackHandler implements InvocationHandler {
    public final SessionTracker tracker;
    public static final int NO_OP_FLAGS = 0;

    public ActivityCallbackHandler(SessionTracker tracker) {
        this.tracker = tracker;
        tracker . enabled = true;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Any method other than these two callbacks does nothing and returns null.
        if (!"onActivityResumed" . equals(method.getName())) {
            if (!"onActivityPaused" . equals(method.getName())) {
                return null;
            }
            BatchSender current = BatchSender. instance;
            if (current != null) {
                current.flush();
            }
            int i = SdkUtils . FLAGS;
            long currentTimeMillis = System.currentTimeMillis();
            tracker.getClass();
            PauseTask task = new PauseTask(tracker, currentTimeMillis);
            tracker.host.dispatcher.get().post(task);
            return null;
        }
        int i2 = SdkUtils . FLAGS;
        long currentTimeMillis2 = System.currentTimeMillis();
        tracker.getClass();
        AppState.instance.config.getClass();
        ResumeTask task2 = new ResumeTask(tracker, currentTimeMillis2);
        tracker.host.dispatcher.get().post(task2);
        return null;
    }
}
