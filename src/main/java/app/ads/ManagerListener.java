/*
 * Applies the remote config outcome to the batch manager and fans it out to every registered
 * session queue.
 */
package app.ads;

import java.util.Map;
import java.util.Set;

import app.ads.ConfigSource.ConfigListener;

public final class ManagerListener implements ConfigListener {

    public final BatchManager manager;

    public ManagerListener(BatchManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNoConfig() {
        boolean z = false;
        // No config only clears the active flag; the current config and the configured flag stay
        // as they were.
        manager.active = z;
        for (Map.Entry entry : (Set<Map.Entry>) manager.sessions.entrySet()) {
            BatchManager.StateListener stateListener = (BatchManager.StateListener) entry.getValue();
            stateListener.onConfigMissing();
        }
    }

    @Override
    public final void onConfigLoaded(ConfigData config) {
        boolean z = true;
        manager.configured = z;
        // Each loaded config is persisted through the local source before it replaces the
        // manager's current one.
        manager.configSource.saveConfig(config);
        ConfigData config2 = manager.config;
        boolean z2 = config.equals(config2);
        if (z2) {
            manager.getClass();
        } else {
            manager.getClass();
        }
        manager.config = config;
        // Sessions registered after this loop miss the broadcast, which is why initialize replays
        // the flags to new queues.
        for (Map.Entry entry : (Set<Map.Entry>) manager.sessions.entrySet()) {
            BatchManager.StateListener stateListener = (BatchManager.StateListener) entry.getValue();
            stateListener.onConfigReady();
        }
    }
}
