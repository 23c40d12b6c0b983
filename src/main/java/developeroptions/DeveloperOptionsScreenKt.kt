/*
 * Shows a developer settings screen whose state and actions belong to a view model.
 * DeveloperOptionsScreen reads two boolean flags from the Hilt-provided view model as
 * lifecycle-aware state. It passes them, along with the view model's event flow and handler
 * references, to the stateless DeveloperOptionsContent. That content lays out a scrolling column
 * of tappable action rows and switch rows. Toggle changes go back through the callbacks, so a
 * switch only moves once the view model emits a new flag. One-off ShareLogsState events are
 * collected while the content is composed and handled by ShareLogsCollector.
 */
package developeroptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components.SwitchWithCheckedIcon
import app.ui.compose.getImeHeight
import app.descriptor.NotificationHelper
import modifiers.ScreenModifiers
import app.sharelogs.ShareLogsState
import app.theme.WishCraftTheme
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.flow.Flow

/**
 * The whole row is one tap target, and clickable comes before padding, so the touch area includes
 * the padded margin.
 */
@Composable
fun SettingsActionItem(
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun SettingsToggleItem(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // A tap anywhere on the row sends the negation of the current checked value, so it acts like a
    // tap on the switch. The row keeps no state of its own, so nothing changes until the caller
    // passes a new checked value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the switch does not use, which pins the
        // switch to the end; the end padding keeps the text clear of it.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        ) {
            Text(
                text = title,
                style = WishCraftTheme.typographyLocal.current.bodyLarge,
                color = WishCraftTheme.colorLocal.current.primaryWhite
            )
            Text(
                text = subtitle,
                style = WishCraftTheme.typographyLocal.current.bodySmall,
                color = WishCraftTheme.colorLocal.current.primaryWhite
            )
        }
        SwitchWithCheckedIcon(
            checked = checked,
            onToggle = onCheckedChange,
        )
    }
}

@Composable
fun DeveloperOptionsScreen(
    viewModel: DeveloperOptionsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so flag
    // updates arrive only while the screen is visible.
    val testAdsEnabled = viewModel.adsEnabledState.collectAsStateWithLifecycle().value
    val forcingScreensVisible = viewModel.forcingScreensState.collectAsStateWithLifecycle().value

    // Only plain values, the event flow and function references cross this call, so the content
    // composable never touches the view model directly.
    DeveloperOptionsContent(
        testAdsEnabled = testAdsEnabled,
        forcingScreensVisible = forcingScreensVisible,
        uiEvents = viewModel.uiEvents,
        onSetTestAdsEnabled = viewModel::onSetTestAdsEnabled,
        onSetForcingScreensVisible = viewModel::onSetForcingScreensVisible,
        onShareLogs = viewModel::onShareLogs,
    )
}

@Composable
fun DeveloperOptionsContent(
    testAdsEnabled: Boolean,
    forcingScreensVisible: Boolean,
    uiEvents: Flow<ShareLogsState>,
    onSetTestAdsEnabled: (Boolean) -> Unit,
    onSetForcingScreensVisible: (Boolean) -> Unit,
    onShareLogs: () -> Unit
) {
    // The same context serves the SDK call, the notification settings call and the event collector
    // below.
    val context = LocalContext.current

    Column(
        modifier = ScreenModifiers.decorate(Modifier.fillMaxSize())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        // The application context, not the current one, is handed to AppLovinSdk.getInstance
        // before the mediation debugger is shown.
        SettingsActionItem(
            title = "Show AppLovin mediation debugger",
            subtitle = "Screen provided by AppLovin ads SDK which shows debug information, such as networks integration.",
            onClick = {
                AppLovinSdk.getInstance(context.applicationContext).showMediationDebugger()
            }
        )
        SettingsToggleItem(
            title = "Show test ads",
            subtitle = "DISCLAIMER: Test ads are not supported by Billing, thus will never generate a reward.\n" +
                    "Unless you're on dogfood or using a debug build, this toggle is ignored.",
            checked = testAdsEnabled,
            onCheckedChange = onSetTestAdsEnabled
        )
        // with(NotificationHelper) puts openChannelSettings in scope so it can be called on
        // context; the null argument is passed through unchanged.
        SettingsActionItem(
            title = "Open system notifications settings",
            subtitle = "This is useful to test app behavior when notifications are disabled at the system level.",
            onClick = {
                with(NotificationHelper) { context.openChannelSettings(null) }
            }
        )
        SettingsToggleItem(
            title = "Enable all screens",
            subtitle = "Show Canvas, Editor, Image Preferences. We should test them, because they can be re-enabled at any time.",
            checked = forcingScreensVisible,
            onCheckedChange = onSetForcingScreensVisible
        )
        SettingsActionItem(
            title = "Share logs",
            subtitle = "The file may be big (tens, hundreds of megabytes). It may take some time to generate.",
            onClick = onShareLogs
        )
        // The final spacer adds the value of getImeHeight() to a 16 dp margin, which pads the end
        // of the scrolling column.
        Spacer(modifier = Modifier.height(getImeHeight() + 16.dp))
    }

    // Reacts to one-off events emitted by the view model
    LaunchedEffect(Unit) {
        // Because the LaunchedEffect key is Unit, collection starts once when the content enters
        // composition and is cancelled when it leaves. A later recomposition with a different
        // uiEvents flow does not restart it.
        uiEvents.collect(ShareLogsCollector(context))
    }
}
