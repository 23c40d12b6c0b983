// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

public final class ResumeTask implements Runnable {
    private final SessionTracker tracker;
    private final long time;

    public ResumeTask(SessionTracker tracker, long time) {
        this.tracker = tracker;
        this.time = time;
    }

    @Override
    public void run() {
        tracker.lastResumeTime = time;
    }
}
