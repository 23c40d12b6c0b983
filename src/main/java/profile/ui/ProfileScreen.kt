/*
 * Draws the profile tab as one two-column lazy grid. Three leading items get their spans from the
 * shared PreviewGridState: the account slot, the header content and a flags row. One square cell
 * follows for each paged preview item. PreviewGridState ties the grid's scroll state, the paged
 * items, the selected PreviewingMode and the open-session callback together. The view model's
 * contentFilter flow is mirrored into the mode state, and a mode chosen through the state writes
 * back to contentFilter. A sticky header box and a bottom-centred overlay are drawn over the grid.
 */
package profile.ui

import ai.PreviewItem
import account.state.AccountState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.ads3.FormattedCount
import app.nav.primary.NavigationBar
import app.preview.ListPositionUpdater
import app.preview.PositionProvider
import app.preview.PreviewGridState
import app.ui.compose.StickyHeaderBox
import app.ui.compose.rememberStickyHeaderState
import app.ui.image.NetworkImage
import kotlin.jvm.internal.Ref
import lorberia.PreviewingMode
import navigation.NavigationScreen
import net.solbeno.glaad.R
import net.solbeno.glaad.api.auth.model.AccountDetails
import profile.ProfileViewModel

/**
 * The profile tab: the account (or the log-in offer), my images or my sessions in a two-column grid,
 * and the bottom bar. Parameter names are those of its caller, settings.nav.EditorScreenContent:
 * onTextChange opens a session (sessionId, imageId), onDone the settings, onItemToggle a bar tab,
 * onDismiss the log-in (user intro).
 */
@Composable
fun ProfileScreen(
    onTextChange: (String, String) -> Unit,
    onDone: () -> Unit,
    onItemToggle: (NavigationScreen, Boolean) -> Unit,
    onDismiss: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below STARTED.
    val accountState by viewModel.accountState.collectAsStateWithLifecycle()
    val navigationState by viewModel.navigationState.state.collectAsStateWithLifecycle()
    val items = viewModel.sessionSummaries.collectAsLazyPagingItems()
    // Starts from the current filter, so the first frame already has a mode. The effect below
    // keeps it in step with later values.
    val modeState = remember { mutableStateOf(viewModel.contentFilter.value) }
    LaunchedEffect(viewModel) { viewModel.contentFilter.collect { modeState.value = it } }
    val gridState = rememberLazyGridState()
    val density = LocalDensity.current
    // Kept across recompositions and rebuilt only when the paging items, grid state or density
    // change. Its mode setter writes contentFilter, and the effect above carries that back into
    // modeState.
    val state = remember(items, gridState, density) {
        PreviewGridState(gridState, items, density, modeState, { viewModel.contentFilter.value = it }, onTextChange)
    }
    // Restarts only for a new state. snapshotFlow emits again whenever the snapshot state that
    // PositionProvider reads changes. The one empty Ref.ObjectRef given to ListPositionUpdater is
    // kept across all its emissions.
    LaunchedEffect(state) { snapshotFlow(PositionProvider(state)).collect(ListPositionUpdater(Ref.ObjectRef(), state)) }
    val header = rememberStickyHeaderState()
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.screen_name_profile), Modifier.weight(1f))
                IconButton(onClick = onDone) { Icon(Icons.Default.Settings, stringResource(R.string.settings_title)) }
            }
        },
        bottomBar = { NavigationBar(state = navigationState, navigateToItem = onItemToggle) },
    ) { padding ->
        val sizeUpdater = ContainerSizeUpdater(state)
        // Each size change of the container is converted from pixels to dp with the screen density
        // and passed to the state.
        Box(Modifier.padding(padding).onSizeChanged { with(density) { sizeUpdater(DpSize(it.width.toDp(), it.height.toDp())) } }) {
            LazyVerticalGrid(columns = GridCells.Fixed(2), state = gridState, modifier = Modifier.fillMaxSize()) {
                item(span = SpanTwoLambda(state)) {
                    // Copied into a local val because a delegated property can't be smart-cast.
                    // While the account loads, the item still exists but draws nothing.
                    when (val account = accountState) {
                        is AccountState.ShowingAccount -> AccountDetailsLambda(account.details, 0)()
                        is AccountState.SuggestingToLogIn -> ProfileActionLambda(account.reward, onDismiss, 0)()
                        AccountState.LoadingAccount -> Unit
                    }
                }
                item(span = SpanTwoItemLambda(state)) { ProfileItemContentLambda(header)(this) }
                item(span = SpanTwoLambda(state)) { FlagsRecompositionLambda(0)() }
                // Reading items[index] tells paging which position is shown, which can trigger the
                // next page load. A placeholder that is still null leaves an empty cell.
                items(items.itemCount) { index ->
                    val item = items[index] ?: return@items
                    // An image opens its session with itself selected. A session summary opens
                    // with an empty image id, for example ("s1", "").
                    val open = when (item) {
                        is PreviewItem.ImagePreviewItem -> ({ state.openSession(item.image.sessionId, item.image.id) })
                        is PreviewItem.SessionSummary -> ({ state.openSession(item.id, "") })
                    }
                    // Square cells with 2 dp padding, and the whole cell takes the click.
                    Box(Modifier.aspectRatio(1f).padding(2.dp).clickable(onClick = open)) { BoxContentLambda(this, item, 0)() }
                }
            }
            // Declared after the grid, so it is drawn over it within the Box.
            StickyHeaderBox(header) { ProfileContentLambda(state, 0)() }
            // Pinned to the bottom centre over the grid, 16 dp in from the edge.
            Box(Modifier.align(Alignment.BottomCenter).padding(16.dp)) { ProfileHeaderLambda(state, 0)() }
        }
    }
}

/** The signed-in account: avatar and user name of the active profile. */
@Composable
fun AccountHeader(details: AccountDetails) {
    // The avatar is cropped to a 48 dp circle with no content description, so accessibility
    // services read only the user name.
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        NetworkImage(details.activeProfile.avatarImageUrl, null, Modifier.size(48.dp).clip(CircleShape), contentScale = ContentScale.Crop)
        Text(details.activeProfile.username, Modifier.padding(start = 12.dp))
    }
}

/** Without an account: the coins a log-in earns and the log-in button. */
@Composable
fun LoginPrompt(reward: FormattedCount, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The count both picks the plural form and fills the placeholder. In English, 1 picks
        // "one" and 5 picks "other".
        Text(pluralStringResource(R.plurals.login_benefit_reward, reward.count, reward.count))
        Button(onClick = onClick) { Text(stringResource(R.string.user_intro_button_login)) }
    }
}

/** The tabs that switch the grid between my images and my sessions. */
@Composable
fun ContentModeTabs(state: PreviewGridState) {
    // The selected index is the mode's ordinal, so the tab order follows the enum: IMAGES first,
    // then SESSIONS.
    TabRow(selectedTabIndex = state.previewingMode.value.ordinal) {
        // Every mode other than IMAGES gets the sessions label.
        PreviewingMode.entries.forEach { mode ->
            Tab(
                selected = state.previewingMode.value == mode,
                onClick = ModeSelectionAction(state, mode),
                text = { Text(stringResource(if (mode == PreviewingMode.IMAGES) R.string.profile_tab_images else R.string.profile_tab_sessions)) },
            )
        }
    }
}

/** Title above the grid. */
@Composable
fun LastCreatedLabel() {
    Text(stringResource(R.string.profile_last_created), Modifier.padding(16.dp))
}

/** One grid cell: the thumbnail, and for a session the number of its creations. */
@Composable
fun CreationCard(scope: BoxScope, item: PreviewItem) {
    // Cropped to fill the square cell, with no content description.
    NetworkImage(item.thumbnailUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    // Only a session summary shows its count, at the bottom-end corner. The count goes through the
    // passed scope because this function is not a BoxScope extension.
    if (item is PreviewItem.SessionSummary) {
        with(scope) { Text(item.creationsCount.toString(), Modifier.align(Alignment.BottomEnd).padding(8.dp)) }
    }
}

/** Shown while the user scrolls back up (PreviewGridState.showHint): scrolls the grid to its top. */
@Composable
fun ScrollToTopButton(state: PreviewGridState) {
    // Lives as long as this composable, so a scroll started by a click stops when the button is
    // removed from composition.
    val scope = rememberCoroutineScope()
    // The button fades in and out as showHint changes.
    AnimatedVisibility(visible = state.showHint.value) {
        SmallFloatingActionButton(onClick = ScrollToTopAction(scope, state)) {
            Icon(Icons.Default.KeyboardArrowUp, stringResource(R.string.profile_scroll_to_top))
        }
    }
}
