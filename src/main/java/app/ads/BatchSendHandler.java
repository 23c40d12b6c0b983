/*
 * Send callback for the batch sender that keeps the application contexts it was built with.
 */
package app.ads;

public final class BatchSendHandler implements BatchSender.SendHandler {
    public final AppContexts params;

    public BatchSendHandler(AppContexts params) {
        this.params = params;
    }
}
