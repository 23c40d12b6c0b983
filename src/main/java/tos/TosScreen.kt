/*
 * Compose UI for a terms-of-service intro screen. The public TosScreen gets a TosViewModel and
 * passes its screenState flow and accept callback to the internal TosScreen. The internal
 * TosScreen picks what to show from the current RequestState: a fade overlay while Idle, the intro
 * content while AskingToAccept, and a one-time proceedToApp call once Closed. Observation is
 * started from the public TosScreen only if the state is still Idle when it first enters
 * composition.
 */
package tos

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components.primaryLargeTextButton
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.FullLogo
import app.colorpicker.PoweredByFooter
import kotlinx.coroutines.flow.StateFlow
import net.solbeno.glaad.R
import app.request.state.RequestState
import app.theme.WishCraftTheme

@Composable
fun IntroContent(onContinue: () -> Unit) {
    // The background is drawn first so it sits behind the column, and it fills the whole box.
    Box(modifier = Modifier.fillMaxSize()) {
        TosBackground()
        Column(
            modifier = Modifier.fillMaxWidth()
                .align(alignment = Alignment.BottomCenter)
                .statusBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Children read white as their default content color, and the footer's color is taken
            // from this same value.
            CompositionLocalProvider(LocalContentColor provides WishCraftTheme.colors.primaryWhite) {
                // This spacer and the one after the logo split the free height 138:301. For
                // example, with 439dp free, 138dp goes above the logo and 301dp goes below it.
                Spacer(modifier = Modifier.weight(weight = 138f, fill = true))
                FullLogo(modifier = Modifier.padding(horizontal = 35.dp))
                Spacer(modifier = Modifier.weight(weight = 301f, fill = true))
                TosHeader()
                TosLogo()
                ContinueButton(onClick = onContinue)
                TosLegalText()
                PoweredByFooter(
                    modifier = Modifier.padding(top = 12.dp, bottom = 28.dp),
                    color = LocalContentColor.current
                )
            }
        }
    }
}

@Composable
private fun TosBackground() {
    Image(
        modifier = Modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.bg_full),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        alignment = Alignment.Center
    )
}

@Composable
internal fun TosScreen(
    state: StateFlow<RequestState>,
    onAccept: () -> Unit,
    proceedToApp: () -> Unit
) {
    // Any other state renders nothing, so the screen stays blank until the state moves on.
    when (state.collectAsStateWithLifecycle().value) {
        is RequestState.Idle -> FadeInOutOverlay(isVisible = true)
        is RequestState.AskingToAccept -> IntroContent(onContinue = onAccept)
        is RequestState.Closed -> LaunchedEffect(Unit) { proceedToApp() }
        else -> {}
    }
}

@Composable
fun TosScreen(
    viewModel: TosViewModel = hiltViewModel(),
    proceedToApp: () -> Unit
) {
    TosScreen(
        state = viewModel.screenState,
        onAccept = viewModel::onAcceptTos,
        proceedToApp = proceedToApp
    )
    // The Idle check runs only when the screen enters composition. If the screen comes back with a
    // non-Idle state, observation is not started again.
    LaunchedEffect(Unit) {
        // Only start observing while the screen is still loading
        if (viewModel.screenState.value is RequestState.Idle)
            viewModel.observeScreenState()
    }
}

@Composable
internal fun ContinueButton(
    onClick: () -> Unit
) {
    primaryLargeTextButton(
        text = stringResource(R.string.user_intro_button_continue),
        modifier = Modifier.padding(top = 16.dp),
        onClick = onClick
    )
}

@Composable
private fun TosLegalText() {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current

    // remember has no keys, so the link text is built once with the first resources and uriHandler
    // and is kept across recompositions.
    val tosTextContainer = remember {
        TosLinkText(context.resources, uriHandler)
    }

    val textStyle = WishCraftTheme.typography.bodyMedium

    ClickableText(
        text = tosTextContainer.text,
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 28.dp)
            .padding(top = 28.dp),
        style = textStyle.copy(
            color = LocalContentColor.current,
            textAlign = TextAlign.Center
        ),
        onClick = { offset -> TosLinkClickHandler(tosTextContainer)(offset) }
    )
}

@Composable
private fun TosLogo() {
    Image(
        modifier = Modifier.fillMaxWidth().height(48.dp),
        painter = painterResource(id = R.drawable.tos_logo),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        alignment = Alignment.Center
    )
}

@Composable
private fun TosHeader() {
    val painter = painterResource(id = R.drawable.tos_header)

    // The ratio comes from the drawable's intrinsic size. For example, 300×100 gives 3, so the
    // height becomes the full width divided by 3.
    val aspectRatio = painter.intrinsicSize.width / painter.intrinsicSize.height

    Image(
        painter = painter,
        modifier = Modifier.fillMaxWidth()
            .aspectRatio(ratio = aspectRatio)
            .padding(horizontal = 51.dp)
            .graphicsLayer { translationY = 36.dp.toPx() },
        alignment = Alignment.Center,
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}
