/*
 * Builds the image session screen from one ImageSessionStateHolder: bottom sheets opened by its
 * flags, a delete dialog, the top bar, the action row, the animated history row, the pager and its
 * images. Clicks and dismissals mostly go to small callback objects built from the holder at each
 * composition, so these composables keep no state beyond animation and effects. The sheets go
 * through ManagedVisibilityBottomSheet, so clearing a flag slides the sheet away before it leaves
 * the composition.
 */
package image.session.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navbar.DoneButton
import app.navbar.IconButton
import app.navbar.IconButtonWithContent
import app.navbar.SuggestionsPanel
import app.theme.WishCraftTheme
import app.ui.demo.ConfirmDialog
import app.ui.image.NetworkImage
import app.ui.sheet.ManagedVisibilityBottomSheet
import coil.request.ImageRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import lorberia.ImageParameters
import lorberia.PromptImage
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.AspectRatio
import ui.buttons.ButtonSpecification.OutputCountButtonSpecification
import ui.buttons.ButtonSpecification.PromptButtonSpecification
import ui.buttons.ButtonSpecification.StylesButtonSpecification
import wallet.components.WalletIndicator
import wallet.model.WalletIndicatorEffect

// The session screen's parts that its callers name and no file held, written plainly from those callers.

/** The image info sheet (prompt, negative prompt, checkpoint, seed), open while showInfoDialog is set. */
@Composable
fun ImageSessionHeader(state: ImageSessionStateHolder) {
    // The sheet's column content comes from the PromptInfoSheetContent built for this holder,
    // invoked with it as receiver.
    ManagedVisibilityBottomSheet(state.showInfoDialog.value, DismissInfoAction(state)) {
        with(PromptInfoSheetContent(state)) { invoke() }
    }
}

/** The outputs-count chooser, open while showDownloadDialog is set (OnClickOutputsCountRef). */
@Composable
fun UpscaleDialog(state: ImageSessionStateHolder) {
    // Offers the counts 1 to 4 as buttons in order; tapping "3" calls SelectOutputCountRef(state)
    // with 3.
    ManagedVisibilityBottomSheet(state.showDownloadDialog.value, DismissOutputsCountRef(state)) {
        (1..4).forEach { count ->
            TextButton(onClick = { SelectOutputCountRef(state)(count) }) { Text(count.toString()) }
        }
    }
}

/** The aspect-ratio chooser, open while showPromptSheet is set (OnClickRatioRef). */
@Composable
fun WalletDialog(state: ImageSessionStateHolder) {
    // Shows one button per entry of prompts.AspectRatio, in declaration order, labelled by its
    // label. A tap hands that ratio to state.onSelectRatio.
    ManagedVisibilityBottomSheet(state.showPromptSheet.value, OnDismissRatioChooserRef(state)) {
        AspectRatio.entries.forEach { ratio ->
            TextButton(onClick = { state.onSelectRatio(ratio) }) { Text(ratio.label) }
        }
    }
}

@Composable
fun DeleteImageDialog(state: ImageSessionStateHolder) {
    // No visibility flag is read here, so the dialog shows whenever the caller composes it. The
    // title and the confirm button share the same delete string.
    ConfirmDialog(
        title = stringResource(R.string.delete),
        message = stringResource(R.string.delete_image_dialog_message),
        confirmButtonText = stringResource(R.string.delete),
        dismissButtonText = stringResource(R.string.cancel),
        onDismiss = DismissDeleteConfirmationAction(state),
        onConfirmButtonClick = OnConfirmDeleteRef(state),
    )
}

/** "page / count" of the session's images. */
@Composable
fun ImageCounter(stateHolder: ImageSessionStateHolder) {
    val store = stateHolder.imageSessionStore
    // Hidden while the session has no items. currentPage is zero-based, so page 0 of 5 reads "1 /
    // 5".
    if (store.items.itemCount > 0) {
        Text("${store.imageAreaPagerState.currentPage + 1} / ${store.items.itemCount}")
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageSessionTopBar(state: ImageSessionStateHolder, walletEffects: Flow<WalletIndicatorEffect> = emptyFlow()) {
    // The title and navigation icon come from lambda objects built from the holder. The actions
    // row holds the history content first, then info and delete, and the Done button only while
    // state.isLoading() is true.
    TopAppBar(
        title = { TopBarContentLambda(state)() },
        navigationIcon = { TopBarNavIconLambda(state)() },
        actions = {
            HistoryRowContentLambda(state, walletEffects)(this)
            IconButton(icon = Icons.Filled.Info, contentDescription = stringResource(R.string.image_info_title), onClick = OnClickInfoRef(state))
            IconButton(icon = Icons.Filled.Delete, contentDescription = stringResource(R.string.delete), onClick = OnClickDeleteRef(state))
            if (state.isLoading()) DoneButton(onClick = OnClickProceedAction(state))
        },
    )
}

/**
 * The actions on the selected image: generate more; edit its prompt, styles, ratio (a text-to-image item's only, as
 * currentAspectRatio reads it) and output count for that generation; download, edit.
 */
@Composable
fun ImageActionMenu(state: ImageSessionStateHolder) {
    Row {
        TextButton(onClick = OnClickGenerateRef(state)) { Text(stringResource(R.string.generate)) }
        IconButton(icon = PromptButtonSpecification.icon, contentDescription = stringResource(PromptButtonSpecification.labelRes), onClick = OnClickPromptRef(state))
        IconButton(icon = StylesButtonSpecification.icon, contentDescription = stringResource(StylesButtonSpecification.labelRes), onClick = OnClickStyleRef(state))
        // A null selected item, or one whose parameters are not text-to-image ones, leaves out the
        // ratio button.
        if (state.imageSessionStore.selectedItem()?.parameters is ImageParameters.TextToImageParameters) {
            // IconButtonWithContent leaves the description to its icon (an Icon carries its own): the drawn ratio takes it
            val ratio = stringResource(R.string.ratio)
            IconButtonWithContent(icon = { PaddedBoxContent(state)(it.semantics { contentDescription = ratio }) }, contentDescription = ratio, onClick = OnClickRatioRef(state))
        }
        IconButton(icon = OutputCountButtonSpecification.icon, contentDescription = stringResource(OutputCountButtonSpecification.labelRes), onClick = OnClickOutputsCountRef(state))
        // Download opens the download holder's dialog instead of acting on the session state
        // directly.
        IconButton(icon = Icons.Filled.Download, contentDescription = stringResource(R.string.download), onClick = ShowDialogAction(state.downloadStateHolder))
        // Read from a State, so the edit button appears or disappears as that value changes.
        if (state.canNavigateToEditorState.value) {
            IconButton(icon = Icons.Filled.Edit, contentDescription = stringResource(R.string.edit), onClick = OnClickEditRef(state))
        }
    }
}

/**
 * The history row of thumbnails, its height animated by the holder's targetHeightFractionState;
 * onDismiss runs once the row is added, onRetryAction when an animation ends.
 */
@Composable
fun HeightAnimatedContainer(stateHolder: ImageSessionStateHolder, onDismiss: () -> Unit, onRetryAction: () -> Unit) {
    val store = stateHolder.imageSessionStore
    // The row height follows this animated value: a target of 0.5 gives 76.dp * 0.5 = 38dp, and 0
    // collapses the row. onRetryAction runs in finishedListener each time an animation settles.
    val fraction by animateFloatAsState(store.targetHeightFractionState.floatValue, label = "history", finishedListener = { onRetryAction() })
    // Keyed on Unit, so recomposition does not run onDismiss again; it runs again only if this
    // composable leaves and re-enters the composition.
    LaunchedEffect(Unit) { onDismiss() }
    // Keyed on the store, so a new store instance cancels the running imageAreaEffect and starts
    // one for the new store.
    LaunchedEffect(store) { imageAreaEffect(store) }
    LazyRow(Modifier.fillMaxWidth().height(76.dp * fraction), state = store.historyListState) { ImageRowContent(stateHolder)(this) }
}

@Composable
fun ImagePager(content: ActionCallback, viewModel: ImageSessionStateHolder) {
    // Built once per composition and invoked for each page with the page index inside the pager's
    // scope.
    val item = HorizontalPagerItem(viewModel, content)
    HorizontalPager(viewModel.imageSessionStore.imageAreaPagerState) { page -> with(item) { invoke(page) } }
}

/** One session image, its aspect ratio recorded once loaded (ImageRequestListener). */
@Composable
fun ImageItem(modifier: Modifier, state: ImageSessionStateHolder, item: PromptImage) {
    // allowHardware(false) makes Coil decode a software bitmap for this request, so its pixels can
    // be read. The listener is attached before build and reports for this item.
    val request = ImageRequest.Builder(LocalContext.current).data(item.imageUrl).allowHardware(false)
        .listener(ImageRequestListener(state, item)).build()
    NetworkImage(model = request, contentDescription = null, modifier = modifier)
}

@Composable
fun ImageThumbnail(item: PromptImage, size: Dp, isSelected: Boolean, onClick: () -> Unit) {
    // Selected thumbnails get a 2dp orange border; the others add no modifier.
    val border = if (isSelected) Modifier.border(BorderStroke(2.dp, WishCraftTheme.colors.primaryOrange)) else Modifier
    // Size comes before the border and click, so both cover exactly the given square.
    NetworkImage(model = item.thumbnailUrl, contentDescription = null, modifier = Modifier.size(size).then(border).clickable(onClick = onClick))
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StyleSection(title: String, entries: List<PromptEntry>) {
    // An empty list draws nothing, not even the title.
    if (entries.isEmpty()) return
    Column {
        Text(title)
        FlowRow { PromptEntriesFlowRow(entries) }
    }
}

/**
 * The prompt editor over the image area, open while the prompt state is showing (OnClickPromptRef);
 * ScreenBodyContent draws the style editor above it.
 */
@Composable
fun ImageSessionSnackbar(state: ImageSessionStateHolder) {
    // Suggestions picked in the panel go to state.onPromptSelected. The randomize button is wired
    // to NoOpAction, so it does nothing on this screen.
    SuggestionsPanel(
        stateHolder = state.promptStateHolder,
        onAddSuggestion = state.onPromptSelected,
        onClickShareFeedback = ShareFeedbackRef(state),
        onClickRandomizeSuggestions = NoOpAction,
    )
}

/** The coin balance in the top bar; banner carries the wallet's effects (a top-up plays its animation). */
@Composable
fun ImageSessionBanner(stateHolder: ImageSessionStateHolder, banner: Flow<WalletIndicatorEffect>) {
    // The indicator gets the holder's layoutState and the effects flow unchanged.
    WalletIndicator(stateHolder = stateHolder.layoutState, viewEffects = banner)
}
