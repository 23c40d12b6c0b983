/*
 * Builds the login screen: a Box reports its measured size into a shared AnimatedContentState, and
 * the content layered inside it reads that state. The background illustration and gradient draw
 * only once a size is known, and a column stacks the hint, logo, prompt text, button and footer
 * logo on top. LoginStage creates one state from a target float and its 1500 ms animation and
 * passes it to every child that needs size or fade values. After composition, a launched effect
 * sets the state's fraction to 1.
 */
package app.login.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import net.solbeno.glaad.R
import app.colorpicker.FullLogo
import app.colorpicker.GradientBox
import app.colorpicker.PoweredByFooter
import app.theme.LocalWishCraftColorScheme
import app.theme.LocalWishCraftTypography
import app.ui.compose.withDpSizeCallback

@Composable
fun LoginStage(
    benefitCount: Int,
    onClickLogin: () -> Unit
) {
    val inspectionMode = LocalInspectionMode.current
    // Inside Compose previews this starts at 1, so the content is fully opaque there instead of
    // starting at 0.
    val targetAlpha = remember { mutableFloatStateOf(if (inspectionMode) 1f else 0f) }
    // Re-animates toward targetAlpha over 1500 ms whenever its value changes, for example 0 to 1
    // once the screen starts.
    val alpha = animateFloatAsState(
        targetAlpha.floatValue,
        tween(durationMillis = 1500),
        label = "Login stage screen's initial fade in"
    )
    // Remembered once, so the size callback, fade layers and launched effect all share the same
    // instance across recompositions.
    val state = remember { AnimatedContentState(targetAlpha, alpha) }

    // Children of a Box are drawn in order, so the illustration and gradient sit beneath the
    // column that follows.
    LoginStageBox(state) {
        LoginStageContent(this, state)

        Column(
            modifier = Modifier.systemBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The three weighted spacers split the column's leftover height in the ratio
            // 138:106:93. Out of 337 parts, that is about 41%, 31% and 28% of the space left after
            // the fixed-height children.
            Spacer(modifier = Modifier.weight(138f))

            SignInHint(state)

            Spacer(modifier = Modifier.weight(106f))
            LogoImage(state)
            Spacer(modifier = Modifier.weight(93f))

            LoginPromptText(benefitCount)
            LoginButton(
                Modifier.padding(top = 16.dp),
                onClickLogin
            )

            FullLogo(
                Modifier.padding(
                    top = 13.dp,
                    bottom = 23.dp
                )
            )
        }

    }
    // Placed after the content, and keyed on the remembered state, so it runs once for that state
    // object.
    UiInitializedCallbackEffect(state)
}

@Composable
fun LoginStageBox(
    state: AnimatedContentState,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .withDpSizeCallback { state.sizeState.value = it }
    ) {
        content()
    }
}

/* Starts the initial fade-in once the screen has been composed. */
@Composable
fun UiInitializedCallbackEffect(
    state: AnimatedContentState
) {
    // The null-safe call means nothing changes when the state carries no fractionState.
    LaunchedEffect(state) { state.fractionState?.floatValue = 1F }
}

@Composable
fun LayoutDirectionProvider(
    scope: BoxScope,
    content: @Composable BoxScope.() -> Unit
) {
    // Forces left-to-right layout so Start and End alignments inside the illustration keep their
    // sides under right-to-left locales.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr
    ) {
        scope.content()
    }
}

@Composable
fun LoginStageContent(
    scope: BoxScope,
    state: AnimatedContentState
) {
    // ScaledBackgroundImage calls requireNotNull on this size, so anything that reaches it must
    // come after this check.
    if (state.sizeState.value == null) return // early return until the container has been measured

    LayoutDirectionProvider(scope) {
        with(IllustrationLayout(state)) { invoke() }
    }

    // Drawn after the illustration, so it covers it; it is anchored at the bottom and spans 81.25%
    // of the box height.
    GradientBox(
        modifier = with(scope) {
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxHeight(0.8125f)
        }
    )
}

/* Scope is required for [BoxScope.align] to be applied. */
@Composable
fun ScaledBackgroundImage(
    scope: BoxScope,
    state: AnimatedContentState,
    resourceID: Int,
    horizontal: Alignment.Horizontal,
    magnificationFactor: Float,
    widthFraction: Float
) {
    val boxSize = state.sizeState.value
    requireNotNull(boxSize)
    // For example, a box 400 dp wide with widthFraction 0.5 gives an image slot 200 dp wide.
    val maximumWidth = boxSize.width * widthFraction
    // Turns the horizontal choice into a top-anchored 2D alignment; any value other than the three
    // listed throws.
    val alignment = when (horizontal) {
        Alignment.Start -> Alignment.TopStart
        Alignment.CenterHorizontally -> Alignment.TopCenter
        Alignment.End -> Alignment.TopEnd
        else -> throw IllegalArgumentException("Unexpected horizontal alignment implementation $horizontal")
    }
    val painter = painterResource(id = resourceID)

    // The image fits within its slot (fraction of the width by full height) and sits at the top
    // centre of that slot.
    Image(
        painter,
        contentDescription = null,
        modifier = with(scope) {
            Modifier
                .width(maximumWidth)
                .fillMaxHeight(1F)
                .align(alignment)
        }
            .graphicsLayer(ScaledGraphicsLayer(magnificationFactor, state)),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Fit
    )
}

@Composable
fun LoginButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Padding comes after the size modifiers, so the visible pill is inset 16 dp on each side of
    // the full-width, 48 dp slot. Zero content padding leaves the content lambda the whole pill.
    Button(
        onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp),
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = LocalWishCraftColorScheme.current.primaryOrange,
            contentColor = LocalWishCraftColorScheme.current.primaryWhite
        ),
        content = GoogleButtonHolder.googleButtonLambda
    )
}

@Composable
fun LoginPromptText(
    benefitCount: Int
) {
    CompositionLocalProvider(
        LocalTextStyle provides LocalWishCraftTypography.current.bodyMedium,
        LocalContentColor provides LocalWishCraftColorScheme.current.primaryOrange
    ) {
        // LoginBenefitsContent returns something that is invoked immediately, so its text picks up
        // the style and colour provided here.
        LoginBenefitsContent(benefitCount)()
    }
}

@Composable
fun LogoImage(state: AnimatedContentState) {
    val painter = painterResource(R.drawable.mine_logo)
    val intrinsicSize = painter.intrinsicSize
    // For example, an intrinsic size of 300×100 gives a ratio of 3, so the logo's height is its
    // padded full width divided by 3.
    val ratio = intrinsicSize.width / intrinsicSize.height

    Image(
        painter,
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 38.dp)
            .fillMaxWidth()
            .aspectRatio(ratio)
            .graphicsLayer(FadeGraphicsLayer(state)),
    )
}

@Composable
fun SignInHint(state: AnimatedContentState) {
    // Uses the same state-driven fade layer as LogoImage, so both follow one value.
    PoweredByFooter(
        Modifier
            .padding(horizontal = 38.dp)
            .graphicsLayer(FadeGraphicsLayer(state))
    )
}
