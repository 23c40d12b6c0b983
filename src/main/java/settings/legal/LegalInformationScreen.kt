/*
 * Shows a legal information screen with two external links and an item that reopens the ads
 * consent form. LegalInformationScreen ties the AdsConsentController to the stateless
 * LegalInformationContent. It preloads the form once on entry, requests consent when the item is
 * tapped, and resets the form state on every exit.
 */
package settings.legal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads2.AdsConsentController
import app.ads2.AdsConsentController.FormState
import app.colorpicker.TopBar
import app.ui.demo.NavigationItem
import kotlinx.coroutines.launch
import net.solbeno.glaad.R

@Composable
fun LegalInformationScreen(
    adsConsentController: AdsConsentController,
    navigateUp: (handleOnBackPress: Boolean) -> Unit,
) {
    // This scope belongs to the composition, so a pending requestConsent launch is cancelled when
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The navigateUp wrapper ignores the Boolean the content passes and always forwards true. It
    // then sets formState to FormNotRequested, so each exit clears the shared form state.
    LegalInformationContent(
        onModifyAdsConsent = {
            coroutineScope.launch {
                adsConsentController.requestConsent(true)
            }
        },
        navigateUp = {
            navigateUp(true)
            adsConsentController.formState.value = FormState.FormNotRequested
        }
    )
    // Keyed on Unit, so preloadForm runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        adsConsentController.preloadForm(true)
    }
}


@Composable
fun LegalInformationContent(
    onModifyAdsConsent: () -> Unit,
    navigateUp: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top bar's up action and the BackHandler below both call navigateUp(true). Both exits
        // therefore take the same path, including the form-state reset.
        TopBar(
            title = stringResource(R.string.legal_info),
            navigateUp = { navigateUp(true) }
        )
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LegalLink(
                title = stringResource(R.string.terms_of_service),
                link = "https://www.vendor.example/terms"
            )
            LegalLink(
                title = stringResource(R.string.privacy_policy),
                link = "https://www.vendor.example/privacy"
            )
            NavigationItem(
                title = stringResource(R.string.modify_ads_consent),
                onClick = onModifyAdsConsent
            )
        }

        // While composed, this intercepts the system back press so it goes through navigateUp
        // instead of the default back handling.
        BackHandler(onBack = { navigateUp(true) })
    }
}

@Composable
fun LegalLink(title: String, link: String) {
    // The handler is read from the composition, so links open through whatever UriHandler the host
    // provides.
    val uriHandler = LocalUriHandler.current

    NavigationItem(title = title, onClick = { uriHandler.openUri(link) })
}
