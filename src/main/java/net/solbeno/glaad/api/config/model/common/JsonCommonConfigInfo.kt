/*
 * Holds the common configuration fields: country must be given, featureExperiment may be null, and
 * appVersionName takes its default when absent.
 */
package net.solbeno.glaad.api.config.model.common

import kotlinx.serialization.Serializable

@Serializable
data class JsonCommonConfigInfo(
    val appVersionName: String = "decorated.by.the.client",
    val country: String,
    val featureExperiment: String?
)
