// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

public final class PauseTask implements Runnable {
    private final SessionTracker tracker;
    private final long time;

    public PauseTask(SessionTracker tracker, long time) {
        this.tracker = tracker;
        this.time = time;
    }

    @Override
    public void run() {
        tracker.lastPauseTime = time;
    }
}
