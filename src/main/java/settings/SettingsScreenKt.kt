/*
 * Renders the settings screen from view-model state and sends user actions back out through
 * navigation callbacks. SettingsScreen collects the view model's UI state with lifecycle
 * awareness, starting from a default UiState, and passes it to SettingsContent along with the
 * event flow and the logout handler. SettingsContent lays out a top bar, a scrollable list of
 * navigation rows, and a footer with the developer label, app version and user ID. Some rows
 * appear only when state flags are set. While composed, it collects events so that an ExitScreen
 * event closes the screen without a smooth exit, unlike the back arrow.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.ArrowRight
import androidx.compose.material.icons.outlined.Android
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import offerwall.navigation.Destination
import kotlinx.coroutines.flow.Flow
import app.ui.demo.NavigationItem
import net.solbeno.glaad.R
import app.theme.WishCraftTheme
import app.colorpicker.TopBar

@Composable
fun SettingsScreen(
	navigateToNotificationsSettings: () -> Unit,
	navigateToLegalInfo: () -> Unit,
	navigateToFeedback: () -> Unit,
	navigateToDeveloperOptions: () -> Unit,
	navigateUp: (smoothExit: Boolean) -> Unit,
	viewModel: SettingsViewModel = hiltViewModel()
) {
	// Until the flow emits, the screen renders from a default UiState, so the conditional rows and
	// the footer text show default values. Collection pauses whenever the lifecycle drops below
	// started.
	val uiState = viewModel.uiState().collectAsStateWithLifecycle(initialValue = SettingsViewModel.UiState())
	SettingsContent(
		uiState = uiState.value,
		events = viewModel.events,
		navigateToNotificationsSettings = navigateToNotificationsSettings,
		navigateToLegalInfo = navigateToLegalInfo,
		navigateToFeedback = navigateToFeedback,
		navigateToDeveloperOptions = navigateToDeveloperOptions,
		navigateUp = navigateUp,
		onLogout = viewModel::onClickLogout
	)
}

@Composable
private fun SettingsContent(
	uiState: SettingsViewModel.UiState,
	events: Flow<Destination>,
	navigateToNotificationsSettings: () -> Unit,
	navigateToLegalInfo: () -> Unit,
	navigateToFeedback: () -> Unit,
	navigateToDeveloperOptions: () -> Unit,
	navigateUp: (smoothExit: Boolean) -> Unit,
	onLogout: () -> Unit
) {
	// Horizontal padding sits outside the system-bar insets and bottom padding sits inside them,
	// so the footer keeps 20dp above any navigation bar.
	Column(
		modifier = Modifier
			.padding(horizontal = 16.dp)
			.safeDrawingPadding()
			.padding(bottom = 20.dp),
		verticalArrangement = Arrangement.spacedBy(8.dp),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// The back arrow asks for a smooth exit, whereas exit events coming from the view model
		// pass false.
		TopBar(
			title = stringResource(R.string.settings_title),
			navigateUp = { navigateUp(true) }
		)
		// Weight 1 gives this list all the height left after the top bar and footer, which keeps
		// the footer pinned at the bottom while the rows scroll.
		Column(
			modifier = Modifier
				.weight(1F)
				.verticalScroll(rememberScrollState()),
			verticalArrangement = Arrangement.spacedBy(24.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// Navigation Items
			NavigationItem(
				title = stringResource(R.string.feedback_settings),
				icon = Icons.Outlined.Feedback,
				trailingContent = { ArrowIcon() },
				onClick = navigateToFeedback
			)

			NavigationItem(
				title = stringResource(R.string.notifications_settings),
				icon = Icons.Outlined.Notifications,
				trailingContent = { ArrowIcon() },
				onClick = navigateToNotificationsSettings
			)

			NavigationItem(
				title = stringResource(R.string.legal_info),
				icon = Icons.Outlined.ContentPaste,
				trailingContent = { ArrowIcon() },
				onClick = navigateToLegalInfo
			)

			// Logout has no trailing arrow and calls the view model's handler instead of a
			// navigation callback.
			if (uiState.isShowingLogOut) {
				NavigationItem(
					title = stringResource(R.string.logout),
					icon = Icons.AutoMirrored.Outlined.Logout,
					onClick = onLogout
				)
			}

			if (uiState.isShowingDeveloperOptions) {
				NavigationItem(
					title = "Developer options",
					icon = Icons.Outlined.Android,
					trailingContent = { ArrowIcon() },
					onClick = navigateToDeveloperOptions
				)
			}
		}

		// The footer texts set no color or style of their own, so they take the primary white
		// color and small body style provided here.
		CompositionLocalProvider(
			LocalContentColor provides WishCraftTheme.colors.primaryWhite,
			LocalTextStyle provides WishCraftTheme.typography.bodySmall
		) {
			// Developer section
			DeveloperLabel()

			// App version
			AppVersionText(appVersion = uiState.appVersion)

			// UserID
			UserIdText(userId = uiState.userId)
		}

		// Keyed on Unit, collection starts once when this content enters composition and is
		// cancelled when it leaves. Each emitted destination goes through ErrorDismissCollector.
		LaunchedEffect(Unit) {
			events.collect(ErrorDismissCollector(navigateUp))
		}
	}
}

@Composable
private fun UserIdText(userId: String) {
	val context = LocalContext.current
	val clipboardManager = LocalClipboardManager.current
	// The whole full-width text is tappable, and its click handler receives the clipboard manager,
	// the user ID and the context obtained above.
	Text(
		text = stringResource(R.string.settings_user_id, userId),
		modifier = Modifier
			.fillMaxWidth()
			.clickable(
				onClick = CopyUserIdAction(clipboardManager, userId, context)
			)
			.padding(horizontal = 24.dp),
		textAlign = TextAlign.Center
	)
}

@Composable
internal fun ArrowIcon() {
	// A null content description marks the arrow as decorative, so accessibility services skip it.
	Icon(
		imageVector = Icons.Filled.ArrowRight,
		contentDescription = null,
		modifier = Modifier.size(24.dp)
	)
}

@Composable
private fun DeveloperLabel() {
	Text(
		text = stringResource(R.string.settings_developer),
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 24.dp),
		textAlign = TextAlign.Center
	)
}

@Composable
fun AppVersionText(appVersion: String) {
	Text(
		text = stringResource(R.string.settings_app_version, appVersion),
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 24.dp),
		textAlign = TextAlign.Center
	)
}
