/*
 * Renders the real settings screen with a view model built by hand from the app's generated
 * dependency component. Each navigation callback records a label. The test clicks three rows and
 * the Back button, then asserts that the labels arrived in click order.
 */
package settings

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.account.LogOutUseCase
import app.di2.GlaadComponent
import app.theme.AppTheme
import auth2.GoogleLoginController
import logout.AuthEligibleUserAndBackendEnabledCondition
import net.solbeno.glaad.MainApplication
import ng.DevOptionsStabilityHolder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings list: each row opens its page, the close button leaves. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * The cast fails unless the test application is MainApplication. Each .get() below takes one
     * dependency from this component.
     */
    private val c = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent

    /**
     * Builds a fresh view model on each call. The gid source is fetched three times: once for the
     * model, once for the log-out use case and once for its Google login controller.
     */
    private fun viewModel() = SettingsViewModel(
        c.gidSource.get(), c.buildInfo.get(),
        LogOutUseCase(
            c.context, c.authApi.get(), c.imageSelectionState.get(), GoogleLoginController(c.context, c.gidSource.get()),
            c.walletCache.get(), c.gidSource.get(), c.dispatchers.get(),
        ),
        AuthEligibleUserAndBackendEnabledCondition(c.authApi.get()), DevOptionsStabilityHolder(c.configRepository.get()),
    )

    @Test
    fun eachRowOpensItsPage() {
        // Labels are appended in the order the callbacks fire. The developer options callback is
        // wired but never clicked, so "dev" must not appear.
        val opened = mutableListOf<String>()
        rule.setContent {
            AppTheme {
                SettingsScreen(
                    navigateToNotificationsSettings = { opened += "notifications" },
                    navigateToLegalInfo = { opened += "legal" },
                    navigateToFeedback = { opened += "feedback" },
                    navigateToDeveloperOptions = { opened += "dev" },
                    navigateUp = { opened += "up" },
                    viewModel = viewModel(),
                )
            }
        }
        rule.onNodeWithText("Feedback").performClick()
        rule.onNodeWithText("Notifications").performClick()
        rule.onNodeWithText("Legal information").performClick()
        rule.onNodeWithContentDescription("Back").performClick()

        assertEquals(listOf("feedback", "notifications", "legal", "up"), opened)
    }
}
