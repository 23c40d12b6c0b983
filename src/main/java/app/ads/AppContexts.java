/*
 * Holds the two application states whose contexts the batch manager uses. The primary context goes
 * to the sender, and the secondary one backs the store and the saved send id.
 */
package app.ads;

public final class AppContexts implements BatchManager.ContextSource {
    public final AppState primaryApp;
    public final AppState secondaryApp;

    public AppContexts(AppState primaryApp, AppState secondaryApp) {
        this.primaryApp = primaryApp;
        this.secondaryApp = secondaryApp;
    }
}
