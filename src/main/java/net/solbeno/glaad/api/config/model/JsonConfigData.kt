/*
 * Holds the whole app configuration as one serializable value and exposes it through AppConfig.
 * Only the developer options section is nullable.
 */
package net.solbeno.glaad.api.config.model

import app.config.AppConfig
import kotlinx.serialization.Serializable
import net.solbeno.glaad.api.config.model.common.JsonCommonConfigInfo
import net.solbeno.glaad.api.config.model.devoptions.JsonDeveloperOptionsConfig
import net.solbeno.glaad.api.config.model.editor.JsonImageEditorConfig
import net.solbeno.glaad.api.config.model.monetisation.JsonMonetisationConfig
import net.solbeno.glaad.api.config.model.onboard.JsonOnboardingsConfig
import net.solbeno.glaad.api.config.model.reward.JsonRewardsConfig

/**
 * Property names are the serialized keys, so the common section is read from a key named
 * commonInfo, not commonConfigInfo.
 */
@Serializable
data class JsonConfigData(
    val commonInfo: JsonCommonConfigInfo,
    override val monetisationConfig: JsonMonetisationConfig,
    override val rewardsConfig: JsonRewardsConfig,
    override val onboardingsConfig: JsonOnboardingsConfig,
    override val imageEditorConfig: JsonImageEditorConfig,
    override val developerOptionsConfig: JsonDeveloperOptionsConfig?,
) : AppConfig {
    /**
     * This getter has no backing field, so it stays out of serialization and just returns
     * commonInfo for AppConfig.
     */
    override val commonConfigInfo: JsonCommonConfigInfo get() = commonInfo
}
