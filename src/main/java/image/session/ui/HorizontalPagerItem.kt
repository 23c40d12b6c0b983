/*
 * Renders one pager page: the store item at that index, merged with its pending changes, is drawn
 * as an image inside a padded box, with an upscaled badge on top once its size is known. The box
 * reports its measured size into the shared state, and a launched effect asks the state for the
 * item's aspect ratio.
 */
package image.session.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import net.solbeno.glaad.R
import app.ui.components.BadgeComponents.IconBadge
import app.ui.compose.withDpSizeCallback

internal class HorizontalPagerItem(
    private val state: ImageSessionStateHolder,
    private val imageStyle: ActionCallback,
) {

    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // Pages at or beyond the store's item count give null, so an empty or shrinking store
        // renders an empty box instead of indexing out of range.
        val item = state.imageSessionStore.items.let { if (page < it.itemCount) it[page] else null }
        val merged = item?.let { state.changesStateHolder.mergeChanges(it) }
        Box(
            modifier =
                Modifier.fillMaxSize()
                    .padding(horizontal = 15.dp, vertical = 24.dp)
                    .withDpSizeCallback(ContainerSizeReference(state)),
            contentAlignment = Alignment.TopStart,
        ) {
            if (merged != null) {
                ImageItem(
                    modifier =
                        Modifier.fillMaxSize()
                            .padding(state.getImagePaddingValues(merged.id))
                            .scaleOnPressModifier(imageStyle),
                    state = state,
                    item = merged,
                )
            }
            if (merged?.upscaledImageUrl != null) {
                val id = merged.id
                // The badge is shown only once the area size is non-zero and an aspect ratio is
                // stored for this id; it uses the same per-id padding as the image, so it lines up
                // with the image's corner.
                val hasSnapshot =
                        state.imageAreaSizeState.value != DpSize.Zero &&
                        state.imageAspectsState.value.containsKey(id)

                if (hasSnapshot) {
                    IconBadge(
                        modifier =
                            Modifier.padding(start = 8.dp, top = 8.dp)
                                .padding(state.getImagePaddingValues(id)),
                        icon = Icons.Filled.AutoAwesome,
                        label =
                            stringResource(id = R.string.content_description_upscaled),
                    )
                }
            }
        }
        // Keyed on the merged item, so the aspect ratio lookup reruns whenever the page's merged
        // item changes and is skipped while there is none.
        LaunchedEffect(merged) {
            if (merged != null) {
                state.tryGetAspectRatioFromCache(merged)
            }
        }
    }
}
