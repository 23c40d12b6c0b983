/*
 * Shows a feedback prompt in a bottom sheet, with a title and two full-width buttons: one to share
 * feedback and one to stop showing the prompt. FeedbackBottomSheet owns the sheet state and a
 * coroutine scope, while FeedbackButtons only lays out the content and reports clicks. Each button
 * click starts hiding the sheet and then calls the matching callback from the caller.
 */
package app.feedback.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.ui.ModalBottomSheet
import app.theme.WishCraftTheme
import app.ui.components.ghostLargeTextButton
import app.ui.components.secondaryLargeTextButton
import kotlinx.coroutines.launch
import net.solbeno.glaad.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackBottomSheet(
  onClickShare: () -> Unit,
  onClickDoNotShow: () -> Unit,
  onDismiss: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  val inspectionMode = LocalInspectionMode.current
  // In inspection mode, such as previews, a standard sheet state that starts Expanded is used so
  // the content is visible without an open animation; at runtime the modal state skips the
  // partially expanded stop.
  val state = if (inspectionMode) {
    rememberStandardBottomSheetState(SheetValue.Expanded)
  } else {
    rememberModalBottomSheetState(
      skipPartiallyExpanded = true,
    )
  }
  ModalBottomSheet(state, onDismiss) {
    FeedbackButtons(
      onClickShare = {
        scope.launch {
          // Hiding runs in the remembered scope, so the callback below is called right away rather
          // than after the sheet has finished hiding.
          state.hide()
        }
        onClickShare()
      },
      onClickDoNotShow = {
        scope.launch {
          state.hide()
        }
        onClickDoNotShow()
      },
    )
  }
}

@Composable
fun FeedbackButtons(
  onClickShare: () -> Unit,
  onClickDoNotShow: () -> Unit,
) {
  Column(
    modifier = Modifier
      .padding(top = 12.dp)
      .padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(R.string.feedback_title_have_feedback),
      style = WishCraftTheme.typographyLocal.current.titleMedium,
    )
    secondaryLargeTextButton(
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 8.dp),
      icon = null,
      text = stringResource(R.string.feedback_button_share),
      onClick = { onClickShare.invoke() },
    )
    // The 32 dp bottom padding keeps the last button away from the sheet's lower edge.
    ghostLargeTextButton(
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 12.dp, bottom = 32.dp),
      icon = null,
      text = stringResource(R.string.feedback_button_do_not_show),
      onClick = { onClickDoNotShow.invoke() },
    )
  }
}
