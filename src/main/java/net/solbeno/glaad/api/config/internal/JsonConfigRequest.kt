/*
 * Serializable config request carrying zid, app and OS API versions, with optional experiment and
 * country overrides.
 */
package net.solbeno.glaad.api.config.internal

import kotlinx.serialization.Serializable

@Serializable
data class JsonConfigRequest(
    val zid: String,
    val overrideExperimentId: String? = null,
    val overrideCountryCode: String? = null,
    val appVersion: String,
    val osApiVersion: String,
) {
    /**
     * Shorthand for requests without overrides; both override fields become null, matching their
     * defaults.
     */
    constructor(
        zid: String,
        appVersion: String,
        osApiVersion: String,
    ) : this(
        zid = zid,
        overrideExperimentId = null,
        overrideCountryCode = null,
        appVersion = appVersion,
        osApiVersion = osApiVersion,
    )
}
