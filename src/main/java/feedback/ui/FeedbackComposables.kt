/*
 * Holds a reusable composable lambda that draws the feedback field's placeholder: a localized
 * string in the theme's bodyLarge style with 4dp horizontal padding.
 */
package feedback.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import net.solbeno.glaad.R

public object FeedbackComposables {

  public val placeholderContent: @Composable () -> Unit = {
    Text(
      modifier = Modifier.padding(horizontal = 4.dp),
      text = stringResource(id = R.string.feedback_input_placeholder),
      style = WishCraftTheme.typography.bodyLarge,
    )
  }

}
