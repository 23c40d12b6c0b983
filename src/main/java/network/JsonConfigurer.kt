package network

import kotlinx.serialization.json.JsonBuilder

/**
 * Receiver lambda: it sets these flags on whichever JsonBuilder it is applied to.
 */
internal val JsonConfigurer: JsonBuilder.() -> Unit = {
    coerceInputValues = true
    ignoreUnknownKeys = true
    explicitNulls = false
    encodeDefaults = true
}
