/*
 * Holds a fifteen-minute cache lifetime, in milliseconds, as a static constant.
 */
package config2

import appconfig.BuildInfo
import java.util.concurrent.TimeUnit

public class ConfigRefreshPolicy(public val appInfo: BuildInfo) {

    public companion object {
        @JvmField
        public val CACHE_TTL: Long = TimeUnit.MINUTES.toMillis(15)
    }
}
