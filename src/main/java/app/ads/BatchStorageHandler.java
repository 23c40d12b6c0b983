/*
 * Storage callback for the batch sender that keeps the application contexts it was built with.
 */
package app.ads;

public final class BatchStorageHandler implements BatchSender.StorageHandler {
    public final AppContexts params;

    public BatchStorageHandler(AppContexts params) {
        this.params = params;
    }
}
