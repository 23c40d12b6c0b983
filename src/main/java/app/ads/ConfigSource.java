/*
 * Contract for config providers: a request is answered through ConfigListener with either a loaded
 * ConfigData or no config, and saveConfig persists a given config.
 */
package app.ads;

public abstract class ConfigSource {

    public abstract void requestConfig(ConfigListener listener);
    public abstract void saveConfig(ConfigData config);

    public interface ConfigListener {
        void onNoConfig();
        void onConfigLoaded(ConfigData config);
    }
}
