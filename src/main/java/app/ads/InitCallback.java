/*
 * Receives the local config lookup result and starts the batch manager with it. A stored config is
 * passed through, while no config passes null so that initialize falls back to a default
 * ConfigData. Both paths forward the same local source, remote source and contexts.
 */
package app.ads;

import app.ads.ConfigSource.ConfigListener;

public final class InitCallback implements ConfigListener {
    public final ConfigSource localSource;
    public final ConfigSource remoteSource;
    public final BatchManager.ContextSource params;

    public InitCallback(ConfigContext localSource, NetworkConfigSource remoteSource, AppContexts params) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.params = params;
    }

    @Override
    public final void onNoConfig() {
        ConfigSource localSource = this.localSource;
        ConfigSource remoteSource = this.remoteSource;
        BatchManager.ContextSource params = this.params;
        BatchManager.initialize(localSource, remoteSource, null, params);
        return;
    }

    @Override
    public final void onConfigLoaded(ConfigData config) {
        ConfigSource localSource = this.localSource;
        ConfigSource remoteSource = this.remoteSource;
        BatchManager.ContextSource params = this.params;
        BatchManager.initialize(localSource, remoteSource, config, params);
        return;
    }
}
