/*
 * Renders the login benefits panel as a top-aligned column with 24dp horizontal padding: an intro
 * line, three bulleted benefits, and a smaller disclaimer 8dp below them.
 */
package app.login.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import net.solbeno.glaad.R

/**
 * benefitCount both selects the plural form of the reward line and fills its number placeholder.
 */
class LoginBenefitsContent(private val benefitCount: Int) {
    /**
     * As an operator, invoke lets a caller holding an instance write content() inside its own
     * composable.
     */
    @Composable
    operator fun invoke() {
        Column(
            Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Benefits are:
            Text(text = stringResource(R.string.login_benefits_are))
            // Resources are resolved during composition, so the text follows the current locale.
            // Each line gets a bullet and a 6dp indent. Under English plural rules, a benefitCount
            // of 1 picks the singular form and 5 the plural, each formatted with that number.
            listOf(
                stringResource(R.string.login_benefit_multidevice),
                pluralStringResource(R.plurals.login_benefit_reward, benefitCount, benefitCount),
                stringResource(R.string.login_benefit_updates),
            ).forEach { text ->
                Text(text = "\u2022 $text", modifier = Modifier.padding(start = 6.dp, top = 2.dp))
            }

            // Disclaimer
            Text(
                text = stringResource(R.string.login_disclaimer),
                Modifier.padding(top = 8.dp),
                style = WishCraftTheme.typographyLocal.current.labelMedium,
            )
        }
    }
}
