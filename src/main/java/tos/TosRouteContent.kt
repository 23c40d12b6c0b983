package tos

import androidx.compose.runtime.Composable

/**
 * The "tos" route: the terms screen, which calls [proceedToApp] once the terms are accepted (now
 * or in an earlier run).
 */
@Composable
fun TosRouteContent(proceedToApp: () -> Unit) {
    TosScreen(proceedToApp = proceedToApp)
}
