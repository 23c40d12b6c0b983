/*
 * Builds a full-screen image viewer on a black Material 3 Scaffold, with callers filling each
 * region through composable slots. The top bar places leading, center and trailing slots through
 * ButtonRow inside providers that set action spacing and content color. The bottom bar stacks a
 * centered action row, scrollable by default, above a box for alternate content, and the body
 * centers the image area within the Scaffold's padding. After the Scaffold come an overlay box,
 * the floating content and a back handler, and both the system back press and the default top bar
 * button call onNavigateBack.
 */
package app.navbar

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.compose.MissingLocalProvider
import app.ui.compose.bottomInsetPadding
import app.theme.WishCraftTheme

/**
 * Holds the gap between top bar actions; ImageScreen provides 8.dp for its top bar, and a read
 * outside any provider falls back to the MissingLocalProvider factory.
 */
val LocalTopBarPaddingBetweenActions =
    compositionLocalOf<Dp>(
        defaultFactory = MissingLocalProvider(localName = "TopBarPaddingBetweenActions"),
    )

/**
 * The default topBar lambda reads onNavigateBack, so the on-screen back button and the system back
 * handler share one callback unless a caller replaces topBar.
 */
@Composable
fun ImageScreen(
    modifier: Modifier = Modifier,
    topPadding: Dp = 64.dp,
    onNavigateBack: () -> Unit,
    topBar: @Composable () -> Unit = {
        BackButton(onClick = onNavigateBack)
    },
    buttonPosition: ButtonPosition = ButtonPosition.AfterNavigationButton,
    topBarActions: @Composable RowScope.() -> Unit,
    contentInTopBarEnd: @Composable RowScope.() -> Unit,
    imageAreaContent: @Composable BoxScope.() -> Unit,
    bottomBarContent: @Composable RowScope.() -> Unit,
    imageBottomContent: @Composable BoxScope.() -> Unit = {},
    imageBottomContentAlt: @Composable BoxScope.() -> Unit = {},
    floatingContent: @Composable () -> Unit = {},
    scrollable: Boolean = true,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            CompositionLocalProvider(
                LocalTopBarPaddingBetweenActions provides 8.dp,
                LocalContentColor provides WishCraftTheme.colors.primaryWhite,
            ) {
                // The same topPadding goes to ButtonRow as spacing here and to the overlay below
                // as its top padding, so changing it affects both.
                ButtonRow(
                    spacing = topPadding,
                    position = buttonPosition,
                    leadingContent = topBar,
                    centerContent = topBarActions,
                    trailingContent = contentInTopBarEnd,
                )
            }
        },
        bottomBar = {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 16.dp, bottom = 32.dp)
                        .bottomBarStyle(),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The scroll state is remembered only in the scrollable branch, so the row keeps
                // its scroll position only while scrollable stays true.
                val scrollModifier =
                    if (scrollable) {
                        Modifier
                            .horizontalScroll(rememberScrollState())
                    } else {
                        Modifier
                    }
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .then(scrollModifier),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With spacedBy(8.dp) these zero-width spacers count as items, so an 8dp gap
                    // also sits before the first and after the last action: three actions give
                    // four gaps instead of two.
                    Spacer(modifier = Modifier.width(0.dp))
                    bottomBarContent()
                    Spacer(modifier = Modifier.width(0.dp))
                }

                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    imageBottomContentAlt()
                }
            }
        },
        containerColor = Color.Black,
        contentColor = WishCraftTheme.colors.primaryWhite,
        content = { padding: PaddingValues ->
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                imageAreaContent()
            }
        },
    )
    // Overlay drawn above the scaffold, starting below the top bar area
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .bottomInsetPadding(includeNavigationBar = true)
                .padding(top = topPadding),
        contentAlignment = Alignment.Center,
    ) {
        // Calling through this@Box runs the slot in the overlay Box's scope, so its children can
        // align against this padded area.
        this@Box.imageBottomContent()
    }

    floatingContent()
    // BackHandler is enabled by default, so while this screen is composed the system back press
    // calls onNavigateBack.
    BackHandler(onBack = onNavigateBack)
}
