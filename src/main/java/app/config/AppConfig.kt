/*
 * A read-only view of app configuration, split into parsed JSON sections for rewards, onboardings,
 * developer options, common info, the image editor and monetisation.
 */
package app.config

import net.solbeno.glaad.api.config.model.common.JsonCommonConfigInfo
import net.solbeno.glaad.api.config.model.devoptions.JsonDeveloperOptionsConfig
import net.solbeno.glaad.api.config.model.editor.JsonImageEditorConfig
import net.solbeno.glaad.api.config.model.monetisation.JsonMonetisationConfig
import net.solbeno.glaad.api.config.model.onboard.JsonOnboardingsConfig
import net.solbeno.glaad.api.config.model.reward.JsonRewardsConfig

interface AppConfig {

    /**
     * Each section is nullable, so callers must handle null for any of them.
     */
    val rewardsConfig: JsonRewardsConfig?

    val onboardingsConfig: JsonOnboardingsConfig?

    val developerOptionsConfig: JsonDeveloperOptionsConfig?

    val commonConfigInfo: JsonCommonConfigInfo?

    val imageEditorConfig: JsonImageEditorConfig?

    val monetisationConfig: JsonMonetisationConfig?
}
