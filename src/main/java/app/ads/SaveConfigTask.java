/*
 * Persists a ConfigData object in the app's private SharedPreferences by turning it into JSON with
 * Gson and storing the text under one key. A failed conversion is logged and an empty JSON object
 * is saved in its place, and a failed write is logged too.
 */
package app.ads;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class SaveConfigTask implements Runnable {
    public final ConfigContext manager;
    public final ConfigSource.ConfigListener callback = null;
    public final ConfigData config;

    public SaveConfigTask(ConfigContext localConfigSource, ConfigData configData) {
        this.manager = localConfigSource;
        this.config = configData;
    }

    @Override
    public final void run() {
        ConfigSource.ConfigListener configListener = this.callback;
        ConfigData configData = this.config;
        try {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the saved config.
            SharedPreferences.Editor edit = this.manager.context.getSharedPreferences("singular-pref-config-manager", 0).edit();
            JSONObject configJson;
            try {
                // Gson output is reparsed into a JSONObject, so a conversion failure is caught
                // here rather than producing malformed stored text.
                configJson = new JSONObject(new Gson().toJson(configData));
            } catch (Throwable e) {
                int level = ConfigData.logLevel;
                Utils.logError(e);
                // Falling back to an empty object still overwrites the key, so a stale config is
                // replaced by {} instead of kept.
                configJson = new JSONObject();
            }
            edit.putString("config_manager_config", configJson.toString());
            // commit writes synchronously and blocks this thread until the preferences reach disk.
            edit.commit();
            if (configListener != null) {
                configListener.onConfigLoaded(configData);
            }
        } catch (Throwable e) {
            int level = ConfigContext.DEFAULT_INT;
            Utils.logError(e);
            if (configListener != null) {
                configListener.onNoConfig();
            }
        }
    }
}
