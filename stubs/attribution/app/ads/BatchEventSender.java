// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

/** Turns batching on once the attribution config is ready and off when it is missing. */
public final class BatchEventSender implements BatchManager.StateListener {
    private final BatchSender sender;

    public BatchEventSender(BatchSender sender) {
        this.sender = sender;
    }

    @Override
    public void onConfigReady() {
        sender.batchingEnabled = true;
    }

    @Override
    public void onConfigMissing() {
        sender.batchingEnabled = false;
    }
}
