/*
 * Builds the feedback form, which has a type picker, a length-limited text field and a send
 * button, with a loading overlay and an error dialog on top. Data flows one way: the view model's
 * uiState supplies the selected type, the text and the overlay flag, and user actions go back
 * through submitFeedbackType, submitFeedbackInput and onClickSend. One-off events from
 * viewModel.events are handed to FeedbackStateCollector, which can set the screen's own
 * showErrorDialog flag or show a toast. Sending is possible only after a type is chosen and the
 * text has some non-whitespace content.
 */
package feedback.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import app.ui.components.primaryLargeTextButton
import app.colorpicker.GenericErrorDialog
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.TopBar
import model.FeedbackType
import net.solbeno.glaad.R
import app.ui.demo.MenuItem
import app.ui.demo.ColumnGroup
import app.theme.AppTheme

@Composable
fun FeedbackInputField(
    text: String,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
) {
    // The fixed 161dp height bounds the text field, and the counter below is drawn over the
    // field's bottom-right corner inside the same Box rather than under it.
    Box(modifier = Modifier.fillMaxWidth().height(161.dp)) {
        val containerColor = AppTheme.colors.surfaceGray
        val contentColor = AppTheme.colors.primaryWhite
        // The placeholder uses the text colour at half opacity, so it reads as a hint on the same
        // container colour.
        val placeholderColor = contentColor.copy(alpha = 0.5f)
        // Focused and unfocused colours are identical and both indicator colours are transparent,
        // so focus changes neither the look nor adds an underline.
        val colors = TextFieldDefaults.colors(
            focusedTextColor = contentColor,
            unfocusedTextColor = contentColor,
            focusedContainerColor = containerColor,
            unfocusedContainerColor = containerColor,
            cursorColor = contentColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedPlaceholderColor = placeholderColor,
            unfocusedPlaceholderColor = placeholderColor,
        )
        // The field is controlled: it shows only the text passed in, so a rejected edit is dropped
        // whole, not truncated. For example, pasting 20 characters into 3990 would give 4010, so
        // the field keeps its old 3990 characters.
        TextField(
            value = text,
            onValueChange = {
                // Changes that would exceed the length limit are ignored
                if (it.length <= 4000) {
                    onValueChange(it)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(focusRequester),
            placeholder = { Text(stringResource(R.string.feedback_input_placeholder)) },
            colors = colors,
            shape = RoundedCornerShape(16.dp),
        )
        // The counter follows the current value, for example "120 / 4000". The limit only filters
        // edits, so text longer than 4000 that arrives through uiState would still be shown and
        // counted.
        Text(
            text = "${text.length} / 4000",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomEnd)
                .padding(end = 8.dp, bottom = 4.dp),
            color = AppTheme.colors.primaryWhite,
            textAlign = TextAlign.End,
            style = AppTheme.typography.bodyMini,
        )
    }
}

@Composable
fun FeedbackScreen(
    navigateUp: (Boolean) -> Unit,
    viewModel: FeedbackViewModel = hiltViewModel(),
) {
    Box(modifier = Modifier.fillMaxSize()) {
        val context = LocalContext.current
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val focusManager = LocalFocusManager.current
        // The FocusRequester is remembered so the same instance survives recomposition while it
        // stays attached to the input field.
        val focusRequester = remember { FocusRequester() }
        // A default UiState is shown until the flow emits, and collection pauses while the
        // lifecycle is below STARTED.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle(FeedbackViewModel.UiState())
        // Dialog visibility is local UI state. The event collector sets it to true, and
        // acknowledging the dialog resets it.
        val showErrorDialog = remember { mutableStateOf(false) }

        if (showErrorDialog.value) {
            GenericErrorDialog(onAcknowledge = { showErrorDialog.value = false })
        }

        // The effect is keyed only on lifecycle, so the collector keeps the focusManager, context
        // and flag it captured at launch. flowWithLifecycle stops collecting below STARTED and
        // restarts when the lifecycle is back at STARTED.
        LaunchedEffect(lifecycle) {
            viewModel.events
                .flowWithLifecycle(lifecycle)
                .collect(FeedbackStateCollector(focusManager, context, showErrorDialog))
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.systemBarsPadding(),
        ) {
            // The back action always passes true to navigateUp.
            TopBar(
                title = stringResource(R.string.feedback_settings),
                navigateUp = { navigateUp(true) },
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = stringResource(R.string.feedback_title_choose_type),
                        color = AppTheme.colors.primaryWhite,
                        style = AppTheme.typography.titleMedium,
                    )

                    FeedbackTypeList(
                        selected = uiState.feedbackType,
                        onSelect = viewModel::submitFeedbackType
                    )

                    FeedbackInputField(
                        text = uiState.feedbackInput,
                        onValueChange = viewModel::submitFeedbackInput,
                        focusRequester = focusRequester
                    )
                }

                Spacer(Modifier.weight(95f))

                // For example, with BUG selected and text "   ", isNotBlank is false and the
                // button stays disabled. With no type selected, any text also leaves it disabled.
                val sendEnabled = uiState.feedbackType != null && uiState.feedbackInput.isNotBlank()
                primaryLargeTextButton(
                    text = stringResource(R.string.send),
                    enabled = sendEnabled,
                    onClick = viewModel::onClickSend,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 81.dp),
                )

                Spacer(Modifier.weight(112f))
            }
        }

        // Drawn last in the Box, the overlay sits above the whole column while loading is shown.
        FadeInOutOverlay(uiState.isShowingLoadingProgress)
    }
}

@Composable
fun FeedbackTypeList(
    selected: FeedbackType?,
    onSelect: (FeedbackType) -> Unit
) {
    ColumnGroup(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The list order sets the display order. Each item is checked by equality with selected,
        // so a null selection leaves all three unchecked, and a tap reports the item's
        // FeedbackType rather than its label.
        listOf(
            FeedbackType.GENERAL to stringResource(R.string.feedback_type_improvement),
            FeedbackType.SUGGESTION to stringResource(R.string.feedback_type_suggestion),
            FeedbackType.BUG to stringResource(R.string.feedback_type_bug),
        ).forEach { item ->
            MenuItem(
                text = item.second,
                checked = item.first == selected,
                onClick = { onSelect(item.first) }
            )
        }
    }
}
