package inpaint.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.demo.NavigationItem
import net.solbeno.glaad.R

// Content of the bottom sheet that lets the user choose between adding and removing.
internal fun modalSheetContent(
  stateHolder: InPaintStateHolder,
): @Composable ColumnScope.() -> Unit = {
  val modifier = Modifier.padding(horizontal = 16.dp)
  NavigationItem(
      modifier = modifier,
      title = stringResource(R.string.add),
      icon = Icons.Filled.Add,
      onClick = AddActionLambda(stateHolder),
  )
  NavigationItem(
      modifier = modifier,
      title = stringResource(R.string.remove),
      icon = Icons.Filled.Remove,
      trailingContent = { NavigationItemLambda(stateHolder)(this) },
      onClick = RemoveActionLambda(stateHolder),
  )
}
