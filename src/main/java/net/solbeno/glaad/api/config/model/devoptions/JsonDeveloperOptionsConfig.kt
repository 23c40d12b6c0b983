/*
 * Holds developer options decoded from JSON config; the class declares no properties.
 */
package net.solbeno.glaad.api.config.model.devoptions

import kotlinx.serialization.Serializable

@Serializable class JsonDeveloperOptionsConfig
