/*
 * Lays out a rounded dark card of stacked texts and an end-aligned button row from plain strings
 * and click callbacks. It keeps no state, so what shows depends only on whether the title is empty
 * and whether the negative text is null.
 */
package app.ui.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.ghostMediumTextButton
import app.ui.components.primaryMediumTextButton

/**
 * The body of the app's dialogs: title, description, and a row with the optional negative button
 * before the positive one.
 */
@Composable
fun SuggestionCard(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    negativeButtonText: String?,
    onNegativeButtonClick: () -> Unit,
    positiveButtonText: String,
    onPositiveButtonClick: () -> Unit,
) {
    // Clip comes before background so the fill takes the 16dp rounded corners, and padding comes
    // last so the 24dp sits inside the fill.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(WishCraftTheme.colors.surfaceBlackDim)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // An empty title drops the headline and its 16dp gap, so the description opens the card.
        if (title.isNotEmpty()) {
            Text(text = title, style = WishCraftTheme.typography.headlineSmall, color = WishCraftTheme.colors.primaryWhite)
        }
        Text(text = description, style = WishCraftTheme.typography.bodyMedium, color = WishCraftTheme.colors.primaryWhite)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = androidx.compose.ui.Alignment.End)) {
            // With a null negative text only the positive button shows, still pushed to the end of
            // the row.
            if (negativeButtonText != null) {
                ghostMediumTextButton(onClick = onNegativeButtonClick, text = negativeButtonText)
            }
            primaryMediumTextButton(onClick = onPositiveButtonClick, text = positiveButtonText)
        }
    }
}
