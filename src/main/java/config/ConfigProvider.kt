/*
 * Exposes a ConfigContext alongside the callback methods inherited from ReferrerLatchCallback.
 */
package config

import callbacks.ReferrerLatchCallback
import context.ConfigContext

interface ConfigProvider : ReferrerLatchCallback {

    val config: ConfigContext
}
