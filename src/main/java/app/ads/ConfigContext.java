/*
 * Local configuration source backed by shared preferences. requestConfig reads the stored JSON on
 * a one-off background thread and reports either a parsed ConfigData or no config. saveConfig
 * hands the write to a SaveConfigTask on its own thread. The batch manager keeps this source to
 * persist each config the remote source delivers.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class ConfigContext extends ConfigSource {
    public static final int DEFAULT_INT = 0;

    /**
     * Must be set before requestConfig runs; otherwise the background read throws, and the
     * listener hears onNoConfig.
     */
    public Context context;

    @Override
    public final void requestConfig(final ConfigListener listener) {
        // A fresh single-thread executor per call, shut down right after submission so its thread
        // ends once the read finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                try {
                    Context context = ConfigContext.this.context;
                    String spName = "singular-pref-config-manager";
                    int defaultInt = ConfigContext.DEFAULT_INT;
                    SharedPreferences sp = context.getSharedPreferences(spName, defaultInt);

                    String key = "config_manager_config";
                    String configStr = sp.getString(key, null);
                    // A missing key means nothing was ever saved, so the listener is told there is
                    // no config.
                    if (configStr == null) {
                        if (listener != null) {
                            listener.onNoConfig();
                        }
                        return;
                    }

                    JSONObject json = new JSONObject(configStr);
                    ConfigData config = ConfigData.fromJson(json);
                    if (listener != null) {
                        listener.onConfigLoaded(config);
                    }
                } catch (Throwable t) {
                    int l = ConfigContext.DEFAULT_INT;
                    SdkUtils.logException(t);
                    if (listener != null) {
                        listener.onNoConfig();
                    }
                }
                return;
            }
        };
        executor.execute(r);
        executor.shutdown();
        return;
    }

    @Override
    public final void saveConfig(ConfigData configData) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        SaveConfigTask task = new SaveConfigTask(this, configData);
        executor.execute(task);
        executor.shutdown();
        return;
    }
}
