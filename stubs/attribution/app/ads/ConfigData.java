// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import org.json.JSONObject;

/** The attribution config, kept as the JSON the server or the preferences gave. */
public final class ConfigData {
    public static int logLevel = 0;

    public String json = "{}";

    public static ConfigData fromJson(JSONObject json) {
        ConfigData config = new ConfigData();
        config.json = json.toString();
        return config;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigData && ((ConfigData) o).json.equals(json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }
}
