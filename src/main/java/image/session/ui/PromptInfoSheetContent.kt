/*
 * Fills the prompt info sheet with four scrollable sections for the selected item: prompt,
 * negative prompt, checkpoint and seed. Each section reads the selected item from the store again.
 * A missing item or value yields an empty entry list, and the section is still composed.
 */
package image.session.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import prompts.PromptCategory
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry

internal class PromptInfoSheetContent(
    private val state: ImageSessionStateHolder,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier =
                Modifier.verticalScroll(rememberScrollState())
                    .heightIn(max = state.rootSizeState.value.height - 64.dp - 25.dp)
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StyleSection(
                stringResource(R.string.prompt),
                state.imageSessionStore.selectedItem()?.parameters?.prompt ?: emptyList()
            )

            StyleSection(
                stringResource(R.string.prompt_input_title_negative_prompt),
                state.imageSessionStore.selectedItem()?.parameters?.negativePrompt ?: emptyList(),
            )

            StyleSection(
                stringResource(R.string.image_info_title_checkpoint),
                listOfNotNull(
                    state.imageSessionStore.selectedItem()?.checkpoint?.let {
                        // Checkpoint and seed are single values, so each is wrapped in one
                        // PromptEntry with weight 0 and the AESTHETICS category, giving
                        // StyleSection a one-item list.
                        PromptEntry("", it, weight = 0, category = PromptCategory.AESTHETICS)
                    }
                )
            )

            StyleSection(
                stringResource(R.string.image_info_title_seed),
                listOfNotNull(
                    state.imageSessionStore.selectedItem()?.seed?.let {
                        PromptEntry("", it, weight = 0, category = PromptCategory.AESTHETICS)
                    }
                )
            )
        }
    }
}
