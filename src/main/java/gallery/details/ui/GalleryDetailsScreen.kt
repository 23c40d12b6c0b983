/*
 * Renders a gallery image's details screen and routes its events to navigation.
 * GalleryDetailsScreen collects the view model's image and style flows into State objects and
 * bundles them, with the callbacks, into one RemixScreenState. Every section below reads only from
 * that object, so each recomposes as those State values change. Navigation requests arrive on a
 * separate events Flow and are handed to NavigationEventCollector. Remix clicks go through
 * state.onClickRemix to the view model.
 */
package gallery.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.flow.Flow
import image.session.ui.ShimmerOverlay
import image.session.ui.scaleOnPressModifier
import app.colorpicker.TopBar
import app.theme.WishCraftTheme
import app.ui.components.primaryLargeTextButton
import androidx.compose.runtime.rememberUpdatedState
import app.onboarding.ui.LazyVerticalGridItems
import net.solbeno.glaad.R
import prompt.editor.PromptEditorRoute
import prompts.PromptParameters
import lorberia.ImageParameters
import gallery.details.GalleryDetailsRequest

@Composable
fun GalleryDetailsContent(state: RemixScreenState, events: Flow<PromptEditorRoute>) {
    // The first lambda gives ShimmerOverlay an image preview built with the modifier it supplies.
    // The second lambda receives a value that is passed on to scaleOnPressModifier for the inline
    // preview.
    ShimmerOverlay(
        Modifier.fillMaxSize(),
        WishCraftTheme.colors.surfaceBlack.copy(alpha = 0.8f),
        { modifier -> ImagePreview(modifier, state) },
        {
            Column(Modifier.fillMaxSize()) {
                TopBar(
                    navigateUp = { state.navigateUp(false) },
                )
                // weight(1f) gives the scrolling column the height left between the top bar and
                // the button box, so the Remix button stays pinned below the scrollable content.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                ) {
                    Spacer(Modifier.height(12.dp))
                    ImagePreview(
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .fillMaxWidth()
                            .aspectRatio(state.ratioState.value)
                            .scaleOnPressModifier(it),
                        state = state,
                    )
                    TagsSection(state)
                    RelatedImagesGrid(state)
                    RatioInfo(state)
                    CheckpointInfo(state)
                }
                Box(
                    Modifier
                        .navigationBarsPadding()
                        .padding(bottom = 36.dp)
                        .padding(horizontal = 16.dp),
                ) {
                    RemixButton(state)
                }
            }
        },
    )
    // Called outside the overlay, so event collection does not depend on which overlay content is
    // shown.
    LaunchedViewEffects(state, events)
}

@Composable
fun GalleryDetailsScreen(
    request: GalleryDetailsRequest,
    viewModel: GalleryDetailsViewModel = hiltViewModel(),
    navigateToCreator: (PromptParameters) -> Unit,
    navigateUp: (Boolean) -> Unit,
) {
    // Both flows start as null; sections that need them render nothing until a value arrives.
    val imageState = viewModel.detailsFlow.collectAsStateWithLifecycle(null)
    // The request's current ratio is kept in a State that the remembered state object can read,
    // because that object is created only once.
    val ratioState = rememberUpdatedState(request.ratio)
    val stylesState = viewModel.styles.collectAsStateWithLifecycle(null)

    // Built once per composition. It holds the State objects rather than their values, so later
    // emissions still reach the sections.
    val state = remember {
        RemixScreenState(
            onClickRemix = { viewModel.onRemix() },
            navigateToCreator = navigateToCreator,
            navigateUp = navigateUp,
            stylesState = stylesState,
            imageState = imageState,
            ratioState = ratioState,
        )
    }

    GalleryDetailsContent(state, viewModel.events)

    // Pushes the requested image into the view model on first composition, and again only when the
    // image id changes.
    LaunchedEffect(request.image.id) {
        viewModel.detailsState.value = request.image
    }
}

@Composable
fun LaunchedViewEffects(
    state: RemixScreenState,
    events: Flow<PromptEditorRoute>,
) {
    // Keyed on the remembered state, so collection starts once and keeps running for as long as
    // this composable stays in the composition.
    LaunchedEffect(state) {
        events.collect(NavigationEventCollector(state))
    }
}

@Composable
fun RemixButton(state: RemixScreenState) {
    primaryLargeTextButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.remix),
        onClick = { state.onClickRemix() },
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagsSection(state: RemixScreenState) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PromptFlowRowContent(state)
    }
}

@Composable
fun RatioInfo(state: RemixScreenState) {
    val title = stringResource(R.string.ratio)
    // Renders nothing if the image is not loaded, its parameters are not text-to-image, or there
    // is no ratio or label.
    val ratio =
        ((state.imageState.value ?: return).parameters as? ImageParameters.TextToImageParameters)?.ratio?.label
            ?: return
    ImageInfoRow(title = title, value = ratio)
}

@Composable
fun CheckpointInfo(state: RemixScreenState) {
    ImageInfoRow(
        title = stringResource(R.string.image_info_title_checkpoint),
        value = (state.imageState.value ?: return).checkpoint ?: return,
    )
}

@Composable
fun ImageInfoRow(title: String, value: String) {
    Row(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            title,
            color = WishCraftTheme.colors.primaryWhite,
            style = WishCraftTheme.typography.bodyMedium,
        )
        Text(
            value,
            modifier = Modifier.padding(start = 4.dp),
            color = WishCraftTheme.colors.primaryWhite.copy(alpha = 0.6f),
            style = WishCraftTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun ImagePreview(modifier: Modifier = Modifier, state: RemixScreenState) {
    // Nothing is drawn until the image details arrive.
    val image = state.imageState.value ?: return
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(image.imageUrl)
            .memoryCacheKey(image.imageUrl)
            .build(),
        contentDescription = null,
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun RelatedImagesGrid(state: RemixScreenState) {
    LazyVerticalGridItems(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 1440.dp)
            .padding(bottom = 12.dp),
        cells = GridCells.Fixed(3),
        // A loaded but empty list still reserves one cell.
        count = state.stylesState.value?.let { maxOf(it.size, 1) } ?: 0,
        shape = RoundedCornerShape(16.dp),
        item = { },
    )
}
