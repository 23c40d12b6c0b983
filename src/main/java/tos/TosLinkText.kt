/*
 * Builds the consent sentence from string resources by putting the terms label in the first %s and
 * the privacy label in the second. Each inserted label gets an underlined bold style and a URL
 * string annotation. TosLinkClickHandler reads those annotations at a clicked offset and opens the
 * URL through the uriHandler stored here.
 */
package tos

import android.content.res.Resources
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import net.solbeno.glaad.R

// Consent text with the terms of service and privacy policy placeholders
// filled in and annotated as clickable links.
internal class TosLinkText(resources: Resources, val uriHandler: UriHandler) {
  val text: AnnotatedString

  private fun AnnotatedString.Builder.addLink(
      url: String,
      start: Int,
      length: Int
  ) {
    addStyle(
        SpanStyle(
            textDecoration = TextDecoration.Underline,
            fontWeight = FontWeight.Bold,
        ), start, start + length
    )
    // The tag differs per link because it holds the start offset, and the click handler looks
    // annotations up by range, whatever their tag.
    addStringAnnotation("url$start", url, start, start + length)
  }

  init {
    val builder = AnnotatedString.Builder()
    var continueString = resources.getString(R.string.click_for_consent)
    val tosString =
        resources.getString(R.string.click_for_consent_terms_of_service)
    val privString =
        resources.getString(R.string.click_for_consent_privacy_policy)
    // Both indexes find the first %s, which takes the terms label, so the terms link starts there.
    val tosPlaceholder = continueString.indexOf("%s")
    val privacyPlaceholder = continueString.indexOf("%s")
    if (privacyPlaceholder >= 0) {
      continueString = continueString.replaceRange(
          startIndex = privacyPlaceholder,
          endIndex = privacyPlaceholder + 2,
          replacement = tosString
      )
    }

    // With "Read %s and %s" and a five-letter terms label, the string is now "Read Terms and %s",
    // so this gives 15. Replacing that %s changes nothing before it, so 15 stays valid.
    val subPlaceholder = continueString.indexOf("%s")
    builder.append(continueString.replace("%s", privString))

    builder.addLink(
        url = "https://www.app.example/terms",
        start = tosPlaceholder,
        length = tosString.length
    )

    builder.addLink(
        url = "https://www.app.example/privacy",
        start = subPlaceholder,
        length = privString.length
    )
    text = builder.toAnnotatedString()
  }
}
