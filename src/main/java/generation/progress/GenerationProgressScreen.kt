/*
 * Shows what happens while an image request is processed: an endlessly looping Lottie loader with
 * a status line chosen by request kind, a tip card, and an error dialog when generation ends in
 * failure. GenerationProgressScreen gives the request to the view model once and collects two of
 * its flows, one for the generation state and one for the tip index. It wraps both, with the
 * navigation and response callbacks, in one ProgressScreenState that the other composables read.
 * ProgressContent draws from that holder and forwards every change of generation state to
 * state.onGenerationStateChanged. The error dialog stays up until errorAcknowledged becomes true,
 * and its dismiss button calls onAcknowledgeError.
 */
package generation.progress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import ui.buttons.ButtonSpecification.GalleryButtonSpecification
import ui.buttons.ButtonSpecification.OutputCountButtonSpecification
import ui.buttons.ButtonSpecification.PromptButtonSpecification
import ui.buttons.ButtonSpecification.ReGenerateButtonSpecification
import ui.buttons.ButtonSpecification.StylesButtonSpecification
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.ui.compose.LaunchedEffectSaveable
import composeutil.buildTextWithInlineContent
import app.ui.demo.InfoDialog
import generation.GenerationResult.GenerationFailure
import generation.GenerationResult.GenerationFailure.GenericFailure
import generation.GenerationResult.GenerationFailure.NsfwCreation as NsfwFailure
import generation.GenerationResult.GenerationFailure.UnknownGenerationError as UnknownFailure
import generation.GenerationState
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.imagegen.ImageGenerationViewModel.GenerationRequest.InPaint as InPaintRequest
import app.imagegen.ImageGenerationViewModel.GenerationRequest.NewImageFromImage as NewImageFromImageRequest
import app.imagegen.ImageGenerationViewModel.GenerationRequest.NewImageFromText as NewImageFromTextRequest
import app.imagegen.ImageGenerationViewModel.GenerationRequest.RerollImage as RerollImageRequest
import app.imagegen.ImageGenerationViewModel.GenerationRequest.UpscaleImage as UpscaleImageRequest2
import app.imagegen.ImageGenerationViewModel.GenerateImageResponse as GenerationResponse
import ai.BrushTypeEnum as BrushType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import modifiers.screenPadding
import net.solbeno.glaad.R
import prompts.AspectRatio
import generation.progress.ProgressIconContent as AspectRatioIcon
import theme.LocalAppColors
import theme.LocalAppTypography
import theme.appColors
import theme.appTypography
import ui.tip.TipContent

/**
 * The view model comes from Hilt unless a caller passes one in. The tip flow starts at null, so no
 * tip card is shown until the view model emits an index.
 */
@Composable
fun GenerationProgressScreen(
    getRequest: () -> GenerationRequest,
    setResponse: (GenerationResponse) -> Unit,
    viewModel: GenerationProgressViewModel = hiltViewModel(),
    navigateUp: (Boolean) -> Unit,
    navigateToImageSession: (String, String) -> Unit,
) {
    val generationState = viewModel.stateFlow.collectAsStateWithLifecycle()
    val tipIndex = viewModel.stateHolder.collectAsStateWithLifecycle(initialValue = null)
    // remember has no keys, so the holder is built once per composition and keeps the callbacks
    // from the first call. The two State objects it holds are stable, so reading their value
    // always gives the latest emission.
    val state = remember {
        ProgressScreenState(
            generationState = generationState,
            tipIndex = tipIndex,
            navigateUp = navigateUp,
            setResponse = setResponse,
            navigateToImageSession = navigateToImageSession,
        )
    }
    ProgressContent(state)

    // Keyed on Unit, so recomposition does not start it again. TIP_COUNT matches the six indices,
    // 0 to 5, that ProgressContent can render. Any other index that reaches the screen makes
    // ProgressContent throw IndexOutOfBoundsException.
    LaunchedEffectSaveable(Unit) {
        val request = getRequest()
        viewModel.init(request, TIP_COUNT)
    }
}

@Composable
fun ProgressContent(state: ProgressScreenState) {
    Box(modifier = Modifier.fillMaxSize().screenPadding()) {
        // The loader and status text are composed only while generation is in progress.
        // ProgressStatusText depends on this check for its cast.
        if (state.generationState.value is GenerationState.GenerationInProgress) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The three weights split the leftover height 290:106:168. Of 564 parts, the
                // loader starts after 290 and the status text after 396.
                Spacer(modifier = Modifier.weight(290f))
                LottieLoader()
                Spacer(modifier = Modifier.weight(106f))
                ProgressStatusText(state)
                Spacer(modifier = Modifier.weight(168f))
            }
        }
        // In previews (inspection mode) the card appears without a fade. Otherwise it fades in
        // over 800 ms. Exit has no transition, so the card disappears at once.
        AnimatedVisibility(
            visible = state.tipIndex.value != null,
            enter = if (LocalInspectionMode.current) {
                EnterTransition.None
            } else {
                fadeIn(animationSpec = tween(durationMillis = 800))
            },
            exit = ExitTransition.None,
        ) {
            state.tipIndex.value?.let { tipIndex ->
                val resources = LocalContext.current.resources
                // Each index maps to one tip. Most pass a string resource to buildPromptSuggestion
                // along with a button's icon and the label text, which is passed as
                // contentDescription.
                val tipContent = when (tipIndex) {
                    0 -> buildPromptSuggestion(
                        prefixWithSuffixInPlaceholder = resources.getString(R.string.tip_regenerate),
                        imageVector = ReGenerateButtonSpecification.icon,
                        contentDescription = resources.getString(ReGenerateButtonSpecification.labelRes),
                    )
                    1 -> buildPromptSuggestion(
                        prefixWithSuffixInPlaceholder = resources.getString(R.string.tip_styles),
                        imageVector = StylesButtonSpecification.icon,
                        contentDescription = resources.getString(StylesButtonSpecification.labelRes),
                    )
                    2 -> buildPromptSuggestion(
                        prefixWithSuffixInPlaceholder = resources.getString(R.string.tip_prompt),
                        imageVector = PromptButtonSpecification.icon,
                        contentDescription = resources.getString(PromptButtonSpecification.labelRes),
                    )

                    // The ratio tip places the aspect ratio icon inline, where "%s" stands in the text.
                    3 -> {
                        val ratio = AspectRatio.defaultRatio()
                        val ratioString = resources.getString(R.string.tip_ratio)
                        // The string needs exactly one "%s". For example, "A %s B" splits into ["A
                        // ", " B"], so first() is the text before the icon and last() is the text
                        // after it.
                        val ratioParts = ratioString.split("%s")
                        val ratioIconSize = 24.dp
                        // The icon gets a 24 by 24 dp inline slot between the two text parts.
                        val (text, inlineContent) = buildTextWithInlineContent(
                            { ratioParts.first() },
                            { AspectRatioIcon(ratio) },
                            { ratioParts.last() },
                            DpSize(ratioIconSize, ratioIconSize),
                        )
                        TipContent(
                            text = text,
                            inlineContentMap = inlineContent,
                        )
                    }

                    4 -> buildPromptSuggestion(
                        prefixWithSuffixInPlaceholder = resources.getString(R.string.tip_output_count),
                        imageVector = OutputCountButtonSpecification.icon,
                        contentDescription = resources.getString(OutputCountButtonSpecification.labelRes),
                    )
                    5 -> buildPromptSuggestion(
                        prefixWithSuffixInPlaceholder = resources.getString(R.string.tip_gallery),
                        imageVector = GalleryButtonSpecification.icon,
                        contentDescription = resources.getString(GalleryButtonSpecification.labelRes),
                    )
                    else -> throw IndexOutOfBoundsException("Index $tipIndex is out of range ${0 until 6}")
                }
                TipCard(tipContent)
            }
        }
    }
    // The dialog appears only when generation completed with a GenerationFailure result that has
    // not been acknowledged. For in-progress states and successful results, the as? casts give
    // null, so nothing is shown.
    if (state.errorAcknowledged.value.not()) {
        ((state.generationState.value as? GenerationState.GenerationCompleted)
            ?.response?.result as? GenerationFailure)?.let {
                ErrorContent(it, state)
            }
    }

    // Keyed on the remembered holder, so this collector runs as long as ProgressContent stays
    // composed. snapshotFlow emits the current state first, then each new value that is not equal
    // to the previous one. Every state transition, including completion, therefore reaches
    // onGenerationStateChanged once.
    LaunchedEffect(state) {
        snapshotFlow { state.generationState.value }
            .onEach { state.onGenerationStateChanged(it) }
            .collect()
    }
}

@Composable
fun ErrorContent(it: GenerationFailure, state: ProgressScreenState) {
    // Neither when has an else, which compiles only because these three types cover every
    // GenerationFailure. A new failure type needs a branch in both. Generic and NSFW failures
    // share the NSFW title but get different bodies.
    val title = when (it) {
        is NsfwFailure, is GenericFailure -> stringResource(id = R.string.nsfw_title)
        is UnknownFailure -> stringResource(id = R.string.generic_error_title)
    }
    val body = when (it) {
        is GenericFailure -> stringResource(id = R.string.nsfw_prompt_message)
        is NsfwFailure -> stringResource(id = R.string.nsfw_creation_message)
        is UnknownFailure -> stringResource(id = R.string.image_generation_error_message)
    }
    // The dialog stays composed until errorAcknowledged turns true. Dismissing it calls
    // onAcknowledgeError on the shared holder.
    InfoDialog(
        title = title,
        message = body,
        buttonText = stringResource(id = R.string.ok),
        onDismiss = state::onAcknowledgeError,
    )
}

@Composable
fun ColumnScope.LottieLoader() {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.generation_progress))
    LottieAnimation(
        composition = composition,
        modifier = Modifier
            .size(160.dp)
            .align(Alignment.CenterHorizontally),
        iterations = LottieConstants.IterateForever,
    )
}

@Composable
fun ProgressStatusText(state: ProgressScreenState) {
    CompositionLocalProvider(
        LocalTextStyle provides LocalAppTypography.current.bodyMedium,
        LocalContentColor provides LocalAppColors.current.primaryWhite,
    ) {
        // The cast throws ClassCastException unless the state is in progress. ProgressContent
        // calls this only inside that check. The string depends on the request type: text, image
        // and reroll requests share one message, and upscale and inpaint have their own.
        val text = when (val request = (state.generationState.value as GenerationState.GenerationInProgress).request) {
            is NewImageFromTextRequest,
            is NewImageFromImageRequest,
            is RerollImageRequest,
            -> stringResource(R.string.image_being_generated)
            is UpscaleImageRequest2 -> stringResource(R.string.image_being_upscaled)
            is InPaintRequest ->
                if (request.isSemanticReroll) {
                    stringResource(R.string.image_being_rerolled)
                } else {
                    // Unless the request is a semantic reroll, an inpaint request must carry a
                    // brush action. Null throws IllegalArgumentException.
                    when (requireNotNull(request.parameters.action)) {
                        // ADD uses the same message as new-image requests; only REMOVE uses the
                        // inpaint-away wording.
                        BrushType.ADD -> stringResource(id = R.string.image_being_generated)
                        BrushType.REMOVE -> stringResource(R.string.image_being_inpainted_away)
                    }
                }
        }
        // The orange color and titleMedium style set here override the content color and
        // bodyMedium style provided above, for this Text.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = LocalAppColors.current.primaryOrange,
            textAlign = TextAlign.Center,
            style = LocalAppTypography.current.titleMedium,
        )
    }
}

@Composable
fun TipCard(tipContent: TipContent) {
    // Modifier order shapes the card. The 48 dp top padding and 50 dp side padding sit outside the
    // clip, so they inset the card. The clip comes before the background, so the orange fill has
    // 24 dp rounded corners, and the final 16 dp padding falls inside the fill.
    Column(
        modifier = Modifier
            .padding(top = 48.dp)
            .fillMaxWidth()
            .padding(horizontal = 50.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(appColors().primaryOrange)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Clipping to CircleShape before drawing the black background gives the label rounded pill
        // ends. The 8 dp horizontal padding sits inside the pill.
        Text(
            text = stringResource(id = R.string.tip),
            modifier = Modifier
                .clip(CircleShape)
                .background(appColors().primaryBlack)
                .padding(horizontal = 8.dp),
            color = appColors().primaryWhite,
            style = appTypography().labelMedium,
        )
        // inlineContent must be passed along with the text so that placeholders in it, such as the
        // aspect ratio icon in tip 3, are drawn. Without the map they would not render.
        Text(
            text = tipContent.text,
            color = appColors().primaryBlack,
            inlineContent = tipContent.inlineContentMap,
            style = appTypography().titleMedium,
        )
    }
}

/**
 * The number of tips the progress screen rotates through (indices 0 to 5 above).
 */
private const val TIP_COUNT = 6
